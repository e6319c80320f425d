/*
 * Holds one color entry: a theme color id, a tint, a color string and a reference color string.
 * Each field is read from and written to an element's attributes. parseAttributes fills the fields
 * from the parser's current element and returns its IX index. matchesFormat compares all four
 * fields through isSameColor. writeAttributes writes IX plus only the fields that differ from the
 * no-argument defaults.
 */
package com.melnoro.edbean.format;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class ColorFormat implements BaseFormat {
    String color;
    String refColor;
    int themeColorID;
    int tint;

    public ColorFormat() {
        this.themeColorID = 0;
        this.tint = 0;
        this.color = "";
        this.refColor = "";
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public int parseAttributes(XmlPullParser parser) {
        String ix = "";
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("IX".equals(key)) {
                ix = value;
            } else if ("ThemeColor".equals(key)) {
                this.themeColorID = StringUtils.parseIntSafe(value);
            } else if ("Tint".equals(key)) {
                this.tint = StringUtils.parseIntSafe(value);
            } else if ("V".equals(key)) {
                this.color = value;
            } else if ("Ref".equals(key)) {
                this.refColor = value;
            }
        }
        if (TextUtils.isEmpty(ix)) {
            return -1;
        }
        return StringUtils.parseIntSafe(ix);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public boolean matchesFormat(BaseFormat other) {
        return (other instanceof ColorFormat) && isSameColor((ColorFormat) other);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public void writeAttributes(XmlNode itemNode, int itemIndex) {
        itemNode.setAttribute("IX", itemIndex);
        if (this.themeColorID != 0) {
            itemNode.setStringAttribute("ThemeColor", String.valueOf(this.themeColorID));
        }
        if (this.tint != 0) {
            itemNode.setStringAttribute("Tint", String.valueOf(this.tint));
        }
        if (!TextUtils.isEmpty(this.color)) {
            // Each color string goes through ColorUtil.stripOpaqueAlpha first and is skipped if
            // that yields an empty string.
            String c = ColorUtil.stripOpaqueAlpha(this.color);
            if (!TextUtils.isEmpty(c)) {
                itemNode.setStringAttribute("V", c);
            }
        }
        if (!TextUtils.isEmpty(this.refColor)) {
            String r = ColorUtil.stripOpaqueAlpha(this.refColor);
            if (!TextUtils.isEmpty(r)) {
                itemNode.setStringAttribute("Ref", r);
            }
        }
    }

    public boolean isSameColor(ColorFormat other) {
        if (other == null) {
            return false;
        }
        // Compares the strings as stored, not the stripped forms that writeAttributes emits.
        return this.themeColorID == other.themeColorID && this.tint == other.tint && this.color.equals(other.color) && this.refColor.equals(other.refColor);
    }

    public String getColor() {
        return this.color;
    }

    /**
     * Stores the values exactly as passed, with no parsing or defaults.
     */
    public ColorFormat(int themeID, int tint, String color, String refColor) {
        this.themeColorID = themeID;
        this.tint = tint;
        this.color = color;
        this.refColor = refColor;
    }

    public String getRefColor() {
        return this.refColor;
    }

    public int getThemeColorId() {
        return this.themeColorID;
    }

    public int getTint() {
        return this.tint;
    }
}
