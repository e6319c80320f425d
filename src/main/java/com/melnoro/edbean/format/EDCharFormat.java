/*
 * Character-level format record holding font family, size, style, position, foreground and
 * background colors, and bold, italic, underline and strikeout flags kept as strings. It is filled
 * from an element's attributes, an EDCharacter or an EDTable.TextSectionFormat. It is written back
 * to an XmlNode and can be turned into a new EDCharacter. A flag counts as on only when it equals
 * "1", so only such flags are written out. isSameChar, reached through matchesFormat, compares
 * every field, with background colors compared after ColorUtil.stripOpaqueAlpha.
 */
package com.melnoro.edbean.format;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.table.EDTable;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.util.StringUtils;

import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

public class EDCharFormat implements BaseFormat {
    String bgColor;
    /**
     * Flag strings start null; "1" means on.
     */
    String bold;
    String color;
    /**
     * Initialized at declaration, so every constructor starts with an empty family.
     */
    String family = "";
    String italic;
    int pos;
    float size;
    String strikeout;
    int style;
    String underline;

    public EDCharFormat() {
        this.size = 0.0f;
        this.style = 0;
        this.pos = 0;
        this.color = "";
        this.bgColor = "";
    }

    /**
     * Defaults are set before fromCharacter, so a null character yields an all-default record.
     */
    public EDCharFormat(EDCharacter character) {
        this.size = 0.0f;
        this.style = 0;
        this.pos = 0;
        this.color = "";
        this.bgColor = "";
        fromCharacter(character);
    }

    /**
     * Defaults are set first, then every field is overwritten from the section.
     */
    public EDCharFormat(EDTable.TextSectionFormat fromTextSection) {
        this.size = 0.0f;
        this.style = 0;
        this.pos = 0;
        this.color = "";
        this.bgColor = "";
        fromTextSection(fromTextSection);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public int parseAttributes(XmlPullParser parser) {
        String ix = "";
        int i = 0;
        while (parser.getAttributeCount() > i) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("IX".equals(key)) {
                ix = value;
            } else if ("Size".equals(key)) {
                this.size = StringUtils.parseFloatSafe(value);
            } else if ("Style".equals(key)) {
                this.style = StringUtils.parseIntSafe(value);
            } else if ("Pos".equals(key)) {
                this.pos = StringUtils.parseIntSafe(value);
            } else if ("Family".equals(key)) {
                this.family = value;
            } else if ("Color".equals(key)) {
                this.color = value;
            } else if ("BkColor".equals(key)) {
                this.bgColor = value;
            } else if ("Bold".equals(key)) {
                this.bold = value;
            } else if ("Italic".equals(key)) {
                this.italic = value;
            } else if ("Underline".equals(key)) {
                this.underline = value;
            } else if ("StrikeOut".equals(key)) {
                this.strikeout = value;
            }
            i++;
        }
        if (TextUtils.isEmpty(ix)) {
            return -1;
        }
        return StringUtils.parseIntSafe(ix);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public boolean matchesFormat(BaseFormat other) {
        return (other instanceof EDCharFormat) && isSameChar((EDCharFormat) other);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public void writeAttributes(XmlNode itemNode, int itemIndex) {
        itemNode.setAttribute("IX", itemIndex);
        float size = this.size;
        if (size != 0.0f) {
            itemNode.setStringAttribute("Size", String.valueOf(size));
        }
        int style = this.style;
        if (style != 0) {
            itemNode.setStringAttribute("Style", String.valueOf(style));
        }
        int pos = this.pos;
        if (pos != 0) {
            itemNode.setStringAttribute("Pos", String.valueOf(pos));
        }
        if (!this.family.isEmpty()) {
            itemNode.setStringAttribute("Family", this.family);
        }
        // Colors go through ColorUtil.stripOpaqueAlpha and are skipped if the result is empty.
        if (!StringUtils.isEmpty(this.color)) {
            String colorValue = ColorUtil.stripOpaqueAlpha(this.color);
            if (!TextUtils.isEmpty(colorValue)) {
                itemNode.setStringAttribute("Color", colorValue);
            }
        }
        if (!StringUtils.isEmpty(this.bgColor)) {
            String bgColorValue = ColorUtil.stripOpaqueAlpha(this.bgColor);
            if (!TextUtils.isEmpty(bgColorValue)) {
                itemNode.setStringAttribute("BkColor", bgColorValue);
            }
        }
        // Only the value "1" is written for each flag; off flags are omitted rather than written
        // as "0".
        if (Objects.equals(this.bold, "1")) {
            itemNode.setStringAttribute("Bold", this.bold);
        }
        if (Objects.equals(this.italic, "1")) {
            itemNode.setStringAttribute("Italic", this.italic);
        }
        if (Objects.equals(this.underline, "1")) {
            itemNode.setStringAttribute("Underline", this.underline);
        }
        if (Objects.equals(this.strikeout, "1")) {
            itemNode.setStringAttribute("StrikeOut", this.strikeout);
        }
    }

    /**
     * Overwrites all ten fields from the section's getters, with no filtering or defaults.
     */
    public void fromTextSection(EDTable.TextSectionFormat textSection) {
        this.family = textSection.getFamily();
        this.size = textSection.getFontSize();
        this.style = textSection.getStyle();
        this.pos = textSection.getPos();
        this.color = textSection.getForeColor();
        this.bgColor = textSection.getBgColor();
        this.bold = textSection.getBold();
        this.italic = textSection.getItalic();
        this.underline = textSection.getUnderline();
        this.strikeout = textSection.getStrikeout();
    }

    /**
     * A null character leaves every field as it is. Each boolean flag becomes "1" when true and
     * null when false, so isSameChar treats a false flag and a never-set flag as equal.
     */
    public void fromCharacter(EDCharacter character) {
        if (character == null) {
            return;
        }
        this.family = character.getFontFamily();
        this.size = character.getFontSize();
        this.style = character.getStyle();
        this.pos = character.getPos();
        this.color = character.getForeColor();
        this.bgColor = character.getBkColor();
        String strikeoutValue = null;
        this.bold = character.isBold() ? "1" : null;
        this.italic = character.isItalic() ? "1" : null;
        this.underline = character.isUnderline() ? "1" : null;
        if (character.isStrikeOut()) {
            strikeoutValue = "1";
        }
        this.strikeout = strikeoutValue;
    }

    public boolean isSameChar(EDCharFormat other) {
        if (other == null) {
            return false;
        }
        // Size is compared with ==, so sizes must match exactly. Foreground colors are compared as
        // stored, while background colors are compared after stripping, so two background strings
        // that strip to the same value count as equal.
        return Objects.equals(this.family, other.family) && this.size == other.size && this.style == other.style && this.pos == other.pos && Objects.equals(this.bold, other.bold) && Objects.equals(this.italic, other.italic) && Objects.equals(this.underline, other.underline) && Objects.equals(this.strikeout, other.strikeout) && Objects.equals(this.color, other.color) && ColorUtil.stripOpaqueAlpha(this.bgColor).equals(ColorUtil.stripOpaqueAlpha(other.bgColor));
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public String getBold() {
        return this.bold;
    }

    /**
     * Builds a new EDCharacter each call. Family, size, style and pos are set only when set here,
     * colors are always passed, and each flag is set only when its string is non-empty, as true
     * exactly for "1".
     */
    public EDCharacter toCharacter() {
        EDCharacter character = new EDCharacter();
        if (!TextUtils.isEmpty(this.family)) {
            character.setFontFamily(this.family);
        }
        // A tolerance is used instead of a zero test, so a size of 0.00005f is treated as unset.
        if (Math.abs(this.size) > 0.0001) {
            character.setFontSize(this.size);
        }
        int style = this.style;
        if (style != 0) {
            character.setStyle(style);
        }
        // Colors are passed on even when empty.
        character.setForeColor(this.color);
        character.setBkColor(this.bgColor);
        if (!TextUtils.isEmpty(this.bold)) {
            character.setBold(Objects.equals(this.bold, "1"));
        }
        if (!TextUtils.isEmpty(this.italic)) {
            character.setItalic(Objects.equals(this.italic, "1"));
        }
        if (!TextUtils.isEmpty(this.underline)) {
            character.setUnderline(Objects.equals(this.underline, "1"));
        }
        if (!TextUtils.isEmpty(this.strikeout)) {
            character.setStrikeOut(Objects.equals(this.strikeout, "1"));
        }
        int pos = this.pos;
        if (pos != 0) {
            character.setPos(pos);
        }
        return character;
    }

    public String getColor() {
        return this.color;
    }

    public String getFamily() {
        return this.family;
    }

    public String getItalic() {
        return this.italic;
    }

    public int getPos() {
        return this.pos;
    }

    public float getSize() {
        return this.size;
    }

    public String getStrikeout() {
        return this.strikeout;
    }

    public int getStyle() {
        return this.style;
    }

    public String getUnderline() {
        return this.underline;
    }
}
