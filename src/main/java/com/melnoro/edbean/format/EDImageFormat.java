/*
 * Inline image format record holding display width and height, an image id, font-style fields and
 * two colors. It is read from and written to element attributes and converted to and from
 * EDImageData. imageID uses -1 as its unset value, other numbers use 0, and strings use empty.
 * isSameImage, used by matchesFormat, compares all nine fields, while toImageData carries over
 * only width, height and family.
 */
package com.melnoro.edbean.format;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.EDImageData;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class EDImageFormat implements BaseFormat {
    String bgColor;
    String color;
    String family;
    long height;
    /**
     * -1 means no image id; writeAttributes omits the attribute in that case.
     */
    int imageID;
    int pos;
    int size;
    int style;
    long width;

    public EDImageFormat() {
        this.family = "";
        this.size = 0;
        this.style = 0;
        this.pos = 0;
        this.imageID = -1;
        this.color = "";
        this.bgColor = "";
    }

    /**
     * Stores every value as passed.
     */
    public EDImageFormat(long width, long height, String family, int size, int style, int pos, int imageId, String color, String bgColor) {
        this.width = width;
        this.height = height;
        this.family = family;
        this.size = size;
        this.style = style;
        this.pos = pos;
        this.imageID = imageId;
        this.color = color;
        this.bgColor = bgColor;
    }

    public EDImageFormat(EDImageData imageData) {
        this(imageData, false);
    }

    /**
     * When fixEffectiveWidthForBody is true, the display width and height are divided by
     * UnitUtil.getDpiScale() before storing; for example, 300 with a scale of 2.0 gives 150.
     * Otherwise both are stored as given.
     */
    public EDImageFormat(EDImageData imageData, boolean fixEffectiveWidthForBody) {
        this.family = "";
        this.size = 0;
        this.style = 0;
        this.pos = 0;
        this.imageID = -1;
        this.color = "";
        this.bgColor = "";
        float density = UnitUtil.getDpiScale();
        float w = imageData.getDisplayWidth();
        if (fixEffectiveWidthForBody) {
            w /= density;
        }
        float h = fixEffectiveWidthForBody ? imageData.getDisplayHeight() / density : imageData.getDisplayHeight();
        // The int cast truncates fractions, so 150.9 becomes 150, and the result then widens to
        // long.
        this.width = (int) w;
        this.height = (int) h;
        this.family = imageData.getFamily();
        // Every "rId" is removed from the image name and the rest is parsed, so "rId7" gives 7. A
        // null or empty name leaves imageID at -1.
        if (!TextUtils.isEmpty(imageData.getName())) {
            this.imageID = StringUtils.parseIntSafe(imageData.getName().replace("rId", ""));
        }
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
            } else if ("Width".equals(key)) {
                this.width = StringUtils.parseLongSafe(value);
            } else if ("Height".equals(key)) {
                this.height = StringUtils.parseLongSafe(value);
            } else if ("Style".equals(key)) {
                this.style = StringUtils.parseIntSafe(value);
            } else if ("Size".equals(key)) {
                this.size = StringUtils.parseIntSafe(value);
            } else if ("Pos".equals(key)) {
                this.pos = StringUtils.parseIntSafe(value);
            } else if ("ImageID".equals(key)) {
                this.imageID = StringUtils.parseIntSafe(value);
            } else if ("Family".equals(key)) {
                this.family = value;
            } else if ("Color".equals(key)) {
                this.color = value;
            } else if ("BkColor".equals(key)) {
                this.bgColor = value;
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
        return (other instanceof EDImageFormat) && isSameImage((EDImageFormat) other);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public void writeAttributes(XmlNode itemNode, int itemIndex) {
        itemNode.setAttribute("IX", itemIndex);
        long width = this.width;
        if (width != 0) {
            itemNode.setStringAttribute("Width", String.valueOf(width));
        }
        long height = this.height;
        if (height != 0) {
            itemNode.setStringAttribute("Height", String.valueOf(height));
        }
        int style = this.style;
        if (style != 0) {
            itemNode.setStringAttribute("Style", String.valueOf(style));
        }
        int size = this.size;
        if (size != 0) {
            itemNode.setStringAttribute("Size", String.valueOf(size));
        }
        int pos = this.pos;
        if (pos != 0) {
            itemNode.setStringAttribute("Pos", String.valueOf(pos));
        }
        if (this.imageID != -1) {
            itemNode.setStringAttribute("ImageID", String.valueOf(this.imageID));
        }
        if (!TextUtils.isEmpty(this.family)) {
            itemNode.setStringAttribute("Family", this.family);
        }
        // Colors go through ColorUtil.stripOpaqueAlpha and are dropped if empty after that.
        if (!TextUtils.isEmpty(this.color)) {
            String colorValue = ColorUtil.stripOpaqueAlpha(this.color);
            if (!TextUtils.isEmpty(colorValue)) {
                itemNode.setStringAttribute("Color", colorValue);
            }
        }
        if (!TextUtils.isEmpty(this.bgColor)) {
            String bgColorValue = ColorUtil.stripOpaqueAlpha(this.bgColor);
            if (!TextUtils.isEmpty(bgColorValue)) {
                itemNode.setStringAttribute("BkColor", bgColorValue);
            }
        }
    }

    public boolean isSameImage(EDImageFormat other) {
        if (other == null) {
            return false;
        }
        // Strings are compared as stored, not in the stripped form that writeAttributes emits.
        return this.width == other.width && this.height == other.height && this.family.equals(other.family) && this.size == other.size && this.style == other.style && this.pos == other.pos && this.imageID == other.imageID && this.color.equals(other.color) && this.bgColor.equals(other.bgColor);
    }

    /**
     * Only width, height and family are carried over; size, style, pos, image id and colors stay
     * on this record.
     */
    public EDImageData toImageData() {
        EDImageData imageData = new EDImageData();
        long width = this.width;
        if (width != 0) {
            imageData.setWidth(width);
        }
        long height = this.height;
        if (height != 0) {
            imageData.setHeight(height);
        }
        if (!TextUtils.isEmpty(this.family)) {
            imageData.setFamily(this.family);
        }
        return imageData;
    }

    public int getImageId() {
        return this.imageID;
    }

    public void setImageId(int imageId) {
        this.imageID = imageId;
    }
}
