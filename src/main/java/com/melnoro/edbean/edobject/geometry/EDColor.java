/*
 * Models one color as four ints: the final ARGB value, a reference RGB it came from, a theme color
 * index and an encoded tint or shade. Setters that take a reference color pass it through
 * ColorUtil, using mixWithWhite for a tint and darkenColor for a shade, to produce the final
 * value. When the xml has no reference, readFromXml calls unmixWhite or undarkenColor instead. The
 * Vector, Parcel and xml paths each write and read these fields in a fixed order, so each writer
 * and its reader must change together.
 */
package com.melnoro.edbean.edobject.geometry;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 简单的颜色对象
 * Simple color object
 *
 * 保存颜色值、参考色、主题色索引和tint，可读写xml、Vector和Parcel
 * Holds color value, reference color, theme color index and tint; can be read from and written to xml, a Vector or a Parcel
 */
public class EDColor implements Parcelable, Cloneable {

    /**
     * Theme color index; setColorWithTint, setAll and applyTint clamp it to 0 or more, while
     * setClrIndex and the xml reader store it unchanged.
     */
    int clrIndex;
    /**
     * Final ARGB color; setColorWithTint, setFromColor, applyTint and setAlpha each keep part of
     * it and replace the rest.
     */
    int clrVal;
    /**
     * Reference color as 0xRRGGBB without alpha, except that an xml Ref attribute is stored as
     * parsed; getRefColor masks it back to RGB.
     */
    int refRGB;
    /**
     * Encoded tint: 0 is none, 1 to 100 is a tint and 101 to 200 is a shade.
     */
    int tint;

    /**
     * 默认黑色
     * Default Black
     */
    public EDColor() {
        this.clrIndex = 0;
        this.tint = 0;
        int defColor = 0xFF000000;
        this.clrVal = defColor;
        this.refRGB = (Color.red(defColor) << 16) + (Color.green(clrVal) << 8) + Color.blue(clrVal);
    }

    /**
     * Reads the four ints in the order writeToParcel writes them: value, reference, index, tint.
     */
    public EDColor(Parcel in) {
        this.clrVal = in.readInt();
        this.refRGB = in.readInt();
        this.clrIndex = in.readInt();
        this.tint = in.readInt();
    }

    public static final Creator<EDColor> CREATOR = new Creator<EDColor>() {
        @Override
        public EDColor createFromParcel(Parcel in) {
            return new EDColor(in);
        }

        @Override
        public EDColor[] newArray(int size) {
            return new EDColor[size];
        }
    };

    /**
     *  设置tint，不改变clrVal
     *  Sets the tint without changing clrVal
     *
     *  @param tintParam
     *         positive: tint (max 100); negative: shade (min -100), stored as 100 + |shade|
     *
     */
    public final void setTint(int tintParam) {
        // Example: -30 becomes 130, -250 is clamped to -100 and stored as 200, and 150 is stored
        // as 100; getTint decodes 130 back to -30.
        if (tintParam < 0) {
            tintParam = Math.max(tintParam, -100);
            tintParam = -tintParam + 100;
        } else if (tintParam > 100) {
            tintParam = 100;
        }
        this.tint = tintParam;
    }

    /**
     * 有偏移量的颜色
     * color with tint offset
     *
     * @param colorVal
     *        reference color
     *
     * @param tintParam
     *        positive: tint (max 100); negative: shade (min -100)
     *
     * @param clrIndexParam
     *        theme color index
     */
    public void setColorWithTint(int colorVal, int tintParam, int clrIndexParam) {
        if (tintParam < 0) {
            tintParam = Math.max(tintParam, -100);
            tintParam = -tintParam + 100;
        } else if (tintParam > 100) {
            tintParam = 100;
        }
        this.tint = tintParam;
        // The reference keeps the untinted RGB without alpha, taken before colorVal is overwritten
        // by the tinted color.
        this.refRGB = (Color.red(colorVal) << 16) + (Color.green(colorVal) << 8) + Color.blue(colorVal);
        // The ranges follow the encoding. Values 1 to 100 call mixWithWhite with tint/100, and 101
        // to 200 call darkenColor with (tint-100)/100, e.g. stored 130 passes 0.3. A tint of 0
        // leaves the color as given.
        if (tintParam > 0 && tintParam <= 100) {
            colorVal = ColorUtil.mixWithWhite(colorVal, tintParam * 0.01f);
        } else if (tintParam > 100 && tintParam <= 200) {
            colorVal = ColorUtil.darkenColor(colorVal, (tintParam - 100) * 0.01f);
        }
        // Alpha comes from the current clrVal rather than from colorVal, so the color's existing
        // alpha survives a retint.
        this.clrVal = Color.argb(Color.alpha(this.clrVal), Color.red(colorVal), Color.green(colorVal), Color.blue(colorVal));
        this.clrIndex = Math.max(clrIndexParam, 0);
    }

    /**
     * @return 正数为tint，负数为shade
     *         positive: tint, negative: shade
     */
    public int getTint() {
        // Decodes the stored value: 130 returns -30, 40 returns 40.
        return this.tint > 100 ? 100 - this.tint : this.tint;
    }

    /**
     * @return rgba string
     */
    public String toRgbaString() {
        // Alpha is written as a fraction of 255, e.g. alpha 255 gives 1.0 and alpha 0 gives 0.0.
        return "rgba(" + Color.red(this.clrVal) + "," + Color.green(this.clrVal) + "," + Color.blue(this.clrVal) + "," + (((float) Color.alpha(this.clrVal)) * 1.0f / 255.0f) + ")";
    }

    /**
     * @return hex string starts with "#", without alpha if toString() has it
     */
    public String toShortHex() {
        // toString gives nine characters only when the hex has eight digits, i.e. an alpha byte is
        // present; e.g. 0xFF336699 gives #ff336699, trimmed here to #336699.
        String strRef = toString();
        if (strRef.length() == 9) {
            strRef = "#" + strRef.substring(3);
        }
        return strRef;
    }

    /**
     * Save inner data to a Vector
     */
    public void writeToVector(Vector vector) {
        // Four Integers in this order; readFromVector consumes them in the same order.
        vector.add(this.clrIndex);
        vector.add(this.tint);
        vector.add(this.refRGB);
        // Packs ARGB back into one int; for alpha 128 or more the shift wraps negative, giving the
        // same bits as clrVal.
        vector.add((Color.alpha(this.clrVal) << 24) + (Color.red(this.clrVal) << 16) + (Color.green(this.clrVal) << 8) + Color.blue(this.clrVal));
    }

    public void copyFrom(EDColor edColor) {
        if (edColor == null) {
            return;
        }
        this.clrIndex = edColor.clrIndex;
        this.tint = edColor.tint;
        this.clrVal = edColor.clrVal;
        this.refRGB = edColor.refRGB;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EDColor)) {
            return false;
        }
        EDColor other = (EDColor) obj;

        return this.clrVal == other.clrVal && this.refRGB == other.refRGB && this.clrIndex == other.clrIndex && this.tint == other.tint;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, so equal colors hash equally.
        int result = this.clrVal;
        result = 31 * result + this.refRGB;
        result = 31 * result + this.clrIndex;
        result = 31 * result + this.tint;
        return result;
    }

    /**
     * Copies the given color but keeps the own alpha
     *
     * @param color
     *        given color
     */
    public void setFromColor(EDColor color) {
        this.clrIndex = color.clrIndex;
        this.tint = color.tint;
        // Only the source's RGB is taken and this color's alpha stays, e.g. a half-transparent
        // color copying opaque red stays half-transparent.
        this.clrVal = Color.argb(Color.alpha(this.clrVal), Color.red(color.getColorValue()), Color.green(color.getColorValue()), Color.blue(color.getColorValue()));
        this.refRGB = color.refRGB;
    }

    @Override
    public EDColor clone() {
        // Starts from a default black color and overwrites all four fields, so no default value
        // survives in the copy.
        EDColor copy = new EDColor();
        copy.clrIndex = this.clrIndex;
        copy.tint = this.tint;
        copy.clrVal = this.clrVal;
        copy.refRGB = this.refRGB;
        return copy;
    }

    /**
     *
     * @return return this.clrIndex
     */
    public int getClrIndex() {
        return this.clrIndex;
    }

    /**
     *
     * @param vector vector
     * @param offset
     *        read position, advanced by the values read
     */
    public void readFromVector(Vector vector, int[] offset) {
        // offset is a one-element array so the advanced position reaches the caller; it moves by
        // four, matching writeToVector.
        this.clrIndex = (Integer) vector.get(offset[0]++);
        this.tint = (Integer) vector.get(offset[0]++);
        this.refRGB = (Integer) vector.get(offset[0]++);
        int clrVal = (Integer) vector.get(offset[0]++);
        // Each byte is masked after the shift, so a negative packed value still yields alpha in
        // 0..255.
        this.clrVal = Color.argb((clrVal >> 24) & 0xff, (clrVal >> 16) & 0xff, (clrVal >> 8) & 0xff, clrVal & 0xff);
    }

    public int getAlpha() {
        return Color.alpha(this.clrVal);
    }

    /**
     *
     * @return return clrVal(#aRGB)
     */
    public int getColorValue() {
        return this.clrVal;
    }

    public boolean matchesTheme(EDColor other) {
        // Compares only the theme index and the stored tint, not the color values.
        return this.clrIndex == other.clrIndex && this.tint == other.tint;
    }

    /**
     * 读取属性直到名为tagName的结束标签
     * Reads attributes until the end tag named tagName
     * @param tagName name of the end tag
     *
     * 属性：
     * Ref : 如果没有的话，参考色由V和tint算出。
     * Attributes:
     * V, Ref, Shade, ThemeColor, Tint;
     * If Ref is missing, the reference color is derived from V and the tint
     */

    public void readFromXml(XmlPullParser xmlPullParser, String tagName) {
        try {
            // Events 2 and 3 are XmlPullParser START_TAG and END_TAG. The loop stops on the end
            // tag named tagName without consuming it, so tagName must not be null.
            while ((xmlPullParser.getEventType() != 3 || !tagName.equals(xmlPullParser.getName()))) {
                switch (xmlPullParser.getEventType()) {
                    case 2:
                        boolean hasRefColor = false;
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            if ("V".equals(xmlPullParser.getAttributeName(i))) {
                                StringBuilder sb = new StringBuilder(xmlPullParser.getAttributeValue(i));

                                //位数不足时在"#"后补0
                                //pad short values with zeros after "#"
                                if (sb.indexOf("#") == 0) {
                                    if (sb.length() == 8) {
                                        sb.insert(1, "0");
                                    } else if (sb.length() == 6) {
                                        sb.insert(1, "0");
                                    } else if (sb.length() == 4) {
                                        sb.insert(1, "000");
                                    } else if (sb.length() == 2) {
                                        sb.insert(1, "00000");
                                    } else if (sb.length() > 9) {
                                        sb = new StringBuilder(sb.substring(0, 9));
                                    }
                                } else {
                                    sb = sb.replace(0, sb.length(), "#ffffff");
                                }
                                this.clrVal = ColorUtil.parseColorString(sb.toString());
                            } else if ("Ref".equals(xmlPullParser.getAttributeName(i))) {
                                this.refRGB = ColorUtil.parseColorString(xmlPullParser.getAttributeValue(i));
                                hasRefColor = true;
                            } else if ("Shade".equals(xmlPullParser.getAttributeName(i))) {
                                // Shade is negated so setTint stores it in the shade range, e.g.
                                // Shade 30 becomes 130.
                                setTint(-StringUtils.parseIntSafe(xmlPullParser.getAttributeValue(i)));
                            } else if ("ThemeColor".equals(xmlPullParser.getAttributeName(i))) {
                                this.clrIndex = StringUtils.parseIntSafe(xmlPullParser.getAttributeValue(i));
                            } else if ("Tint".equals(xmlPullParser.getAttributeName(i))) {
                                setTint(StringUtils.parseIntSafe(xmlPullParser.getAttributeValue(i)));
                            }
                        }
                        // Runs after all attributes of the tag, so the reference comes from the
                        // final V and tint whatever the attribute order. If the tag has no Tint or
                        // Shade, the tint set earlier stays in effect.
                        if (!hasRefColor) {
                            int refColor = -1;
                            if (!(this.tint == 0 || this.tint < 0)) {
                                if (this.tint > 0 && this.tint <= 100) {
                                    // Uses the same fractions as setColorWithTint: tint/100 for a
                                    // tint, (tint-100)/100 for a shade.
                                    refColor = ColorUtil.unmixWhite(this.clrVal, ((float) this.tint) * 0.01f);
                                } else if (this.tint > 100 && this.tint <= 200) {
                                    refColor = ColorUtil.undarkenColor(this.clrVal, ((float) (this.tint - 100)) * 0.01f);
                                }
                            }
                            if (this.tint == 0) {
                                this.refRGB = (Color.red(this.clrVal) << 16) + (Color.green(this.clrVal) << 8) + Color.blue(clrVal);
                                // This break leaves the switch, not the loop, so next() below
                                // still advances the parser.
                                break;
                            } else {
                                this.refRGB = (Color.red(refColor) << 16) + (Color.green(refColor) << 8) + Color.blue(refColor);
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public int getRefColor() {
        // Rebuilds an opaque color from the low 24 bits, dropping any alpha byte in refRGB; e.g.
        // 0x336699 gives 0xFF336699.
        return Color.rgb((this.refRGB >> 16) & 0xFF, (this.refRGB >> 8) & 0xFF, this.refRGB & 0xFF);
    }

    /**
     * 重置为白色
     * Reset color value to white
     */
    public void reset() {
        this.clrIndex = 0;
        this.tint = 0;
        int defColor = 0xFFFFFFFF;
        this.clrVal = defColor;
        this.refRGB = (Color.red(defColor) << 16) + (Color.green(clrVal) << 8) + Color.blue(clrVal);
    }

    /**
     *
     * @param xmlNode parent node
     * @param tagName name of the new node, "Color" if empty
     */
    public void writeToXml(XmlNode xmlNode, String tagName) {
        XmlNode xmlNode2;
        // TextUtils.isEmpty treats null and an empty name alike, both giving a node named Color.
        if (TextUtils.isEmpty(tagName)) {
            xmlNode2 = XmlNode.createNode("Color");
        } else {
            xmlNode2 = XmlNode.createNode(tagName);
        }
        xmlNode.addChild(xmlNode2);
        // A zero value is written as opaque black rather than transparent black.
        if (getColorValue() == 0) {
            xmlNode2.attrMap.put("V", "#FF000000");
        } else {
            String hexString = Integer.toHexString(getColorValue());
            // Pads to eight digits so the alpha byte is always written, e.g. 0x0000FF00 becomes
            // #0000ff00.
            while (hexString.length() < 8) {
                hexString = 0 + hexString;
            }
            xmlNode2.attrMap.put("V", "#" + hexString);
        }
        if (this.clrIndex != 0) {
            xmlNode2.attrMap.put("ThemeColor", String.valueOf(this.clrIndex));
        }
        // Uses the decoded sign, so stored 130 is written as Shade 30, which readFromXml reads
        // back as 130.
        int tColor = getTint();
        if (tColor > 0) {
            xmlNode2.attrMap.put("Tint", String.valueOf(tColor));
        } else if (tColor < 0) {
            xmlNode2.attrMap.put("Shade", String.valueOf(-tColor));
        }
        // Ref is written only with a tint or shade; without one, readFromXml derives the reference
        // from V.
        if (tColor != 0) {
            String refHexString = Integer.toHexString(getRefColor());
            // getRefColor is opaque, so its hex has eight digits and the leading ff is cut,
            // leaving #rrggbb.
            if (refHexString.length() > 6)
            {
                refHexString = refHexString.substring(refHexString.length() - 6);
            }
            xmlNode2.attrMap.put("Ref", "#" + refHexString);
        }
    }
    public void setAlpha(int aplpha) {
        this.clrVal = Color.argb(aplpha, Color.red(this.clrVal), Color.green(this.clrVal), Color.blue(this.clrVal));
    }

    @Override
    public String toString() {
        // Zero gives #000000. Other values are padded to at least six digits, and a seven-digit
        // hex is padded to eight, so an alpha of 0x01 to 0x0f keeps its leading zero.
        if (this.clrVal == 0) {
            return "#000000";
        }
        String hexString = Integer.toHexString(this.clrVal).toLowerCase();
        while (hexString.length() < 6) {
            hexString = 0 + hexString;
        }
        if (hexString.length() == 7) {
            hexString = 0 + hexString;
        }
        return "#" + hexString;
    }

    /**
     * @param colorIndex
     *        theme color index
     */
    public void setClrIndex(int colorIndex) {
        this.clrIndex = colorIndex;
    }

    /**
     * Set a color value; clears theme index and tint, reference color becomes its rgb
     * @param colorValue color value
     */
    public void setColor(int colorValue) {
        this.clrIndex = 0;
        this.tint = 0;
        this.clrVal = colorValue;
        this.refRGB = (Color.red(colorValue) << 16) + (Color.green(colorValue) << 8) + Color.blue(colorValue);
    }

    /**
     * For api use: Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the EDColor(Parcel) constructor.
        dest.writeInt(clrVal);
        dest.writeInt(refRGB);
        dest.writeInt(clrIndex);
        dest.writeInt(tint);
    }

    /**
     * @param ref     refColor
     * @param clrVal  color value
     * @param tint    positive: tint (max 100); negative: shade (min -100)
     * @param clrIndex theme color index
     */
    public void setAll(int ref, int clrVal, int tint, int clrIndex) {
        // Tint is encoded as in setTint, but clrVal is stored as given rather than derived from
        // ref and tint, so the caller keeps the two consistent.
        if (tint < 0) {
            tint = Math.max(tint, -100);
            tint = -tint + 100;
        } else if (tint > 100) {
            tint = 100;
        }
        this.tint = tint;
        this.refRGB = (Color.red(ref) << 16) + (Color.green(ref) << 8) + Color.blue(ref);
        this.clrVal = clrVal;
        this.clrIndex = Math.max(clrIndex, 0);
    }

    /**
     * 用当前tint设置颜色
     * Set color using the current tint
     *
     * @param color
     *        reference color
     *
     * @param clrIndex
     *        theme color index, -1 keeps the current one
     */
    public void applyTint(int color, int clrIndex) {
        // Applies the tint already stored, e.g. a stored 40 calls mixWithWhite on the new
        // reference with 0.4, while the alpha of clrVal stays.
        this.refRGB = (Color.red(color) << 16) + (Color.green(color) << 8) + Color.blue(color);
        if (this.tint > 0 && this.tint <= 100) {
            color = ColorUtil.mixWithWhite(color, ((float) this.tint) * 0.01f);
        } else if (this.tint > 100 && this.tint <= 200) {
            color = ColorUtil.darkenColor(color, ((float) (this.tint - 100)) * 0.01f);
        }
        this.clrVal = Color.argb(Color.alpha(this.clrVal), Color.red(color), Color.green(color), Color.blue(color));
        // -1 keeps the current index; any other negative becomes 0.
        if (clrIndex == -1) {
            return;
        }
        this.clrIndex = Math.max(clrIndex, 0);
    }

    /**
     * @param colorValue color value
     */
    public EDColor(int colorValue) {
        this.clrIndex = 0;
        this.tint = 0;
        this.clrVal = colorValue;
        this.refRGB = (Color.red(colorValue) << 16) + (Color.green(colorValue) << 8) + Color.blue(colorValue);
    }

    /**
     * @param colorValue color string
     */
    public EDColor(String colorValue) {
        this.clrIndex = 0;
        this.tint = 0;
        this.clrVal = ColorUtil.parseColorString(colorValue);
        this.refRGB = (Color.red(clrVal) << 16) + (Color.green(clrVal) << 8) + Color.blue(clrVal);
    }

    /**
     * @param r red
     * @param g green
     * @param b blue
     * @param a alpha
     */
    public EDColor(int r, int g, int b, int a) {
        this.clrIndex = 0;
        this.tint = 0;
        this.clrVal = Color.argb(a, r, g, b);
        // Components are shifted without masking, so each is expected in 0..255.
        this.refRGB = (r << 16) + (g << 8) + b;
    }

    /**
     * @param colorVal reference color
     * @param tint positive: tint (max 100); negative: shade (min -100)
     * @param clrIndex theme color index
     */
    public EDColor(int colorVal, int tint, int clrIndex) {
        // Sets clrVal first so setColorWithTint, which keeps the existing alpha, takes colorVal's
        // own alpha.
        this.clrVal = colorVal;
        setColorWithTint(colorVal, tint, clrIndex);
    }

    public EDColor(EDColor edColor) {
        this.clrIndex = edColor.clrIndex;
        this.tint = edColor.tint;
        this.clrVal = edColor.clrVal;
        this.refRGB = edColor.refRGB;
    }
}
