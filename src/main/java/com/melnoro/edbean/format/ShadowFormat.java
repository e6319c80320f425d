/*
 * Holds the seven shadow settings of a shape format, reads them from the attributes of the current
 * XML element, and writes them back onto an XmlNode. parseAttributes fills the fields and returns
 * the element's IX index, or -1 when there is none. writeAttributes emits that index plus every
 * nonzero field. isSameAs compares all seven fields so that matchesFormat can tell two shadow
 * formats apart. Because zero fields are skipped on write, zero acts as the unset value for every
 * field.
 */
package com.melnoro.edbean.format;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class ShadowFormat implements BaseFormat {
    /**
     * All fields start at zero, which writeAttributes treats as absent and leaves out of the node.
     */
    int mode = (int) 0;
    int scale = (int) 0;
    int ofstX = (int) 0;
    int ofstY = (int) 0;
    int angle = (int) 0;
    int blur = (int) 0;
    long clrID = 0;

    public ShadowFormat() {

    }

    /**
     * Stores the seven values as given, with no range checks, so a zero argument still means the
     * attribute is omitted on write.
     */
    public ShadowFormat(int sdowMode, int sdowScale, int sdowOFTX, int sdowOFTY, int sdowAngle, int sdowBlur, long sdowClrID) {
        this.mode = sdowMode;
        this.scale = sdowScale;
        this.ofstX = sdowOFTX;
        this.ofstY = sdowOFTY;
        this.angle = sdowAngle;
        this.blur = sdowBlur;
        this.clrID = sdowClrID;
    }

    @Override
    public int parseAttributes(XmlPullParser parser) {
        // Stays empty unless an IX attribute appears; the index is kept out of the fields because
        // it goes back to the caller as the return value.
        String IXStr = "";

        // Each attribute is visited once. Unknown names are ignored, and a repeated name lets the
        // last value win. A missing attribute leaves its field untouched, so a reused instance
        // keeps its earlier value.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("IX".equals(name)) {
                IXStr = value;
            } else if ("Mode".equals(name)) {
                this.mode = StringUtils.parseIntSafe(value);
            } else if ("Scale".equals(name)) {
                this.scale = StringUtils.parseIntSafe(value);
            } else if ("OffsetX".equals(name)) {
                this.ofstX = StringUtils.parseIntSafe(value);
            } else if ("OffsetY".equals(name)) {
                this.ofstY = StringUtils.parseIntSafe(value);
            } else if ("Angle".equals(name)) {
                this.angle = StringUtils.parseIntSafe(value);
            } else if ("Blur".equals(name)) {
                this.blur = StringUtils.parseIntSafe(value);
            } else if ("ColorID".equals(name)) {
                this.clrID = StringUtils.parseLongSafe(value);
            }
        }

        // TextUtils.isEmpty is true for null or zero length, so an element without IX yields -1;
        // with IX="3" the result is 3.
        if (TextUtils.isEmpty(IXStr)) {
            return -1;
        } else {
            return StringUtils.parseIntSafe(IXStr);
        }
    }

    @Override
    public boolean matchesFormat(BaseFormat format) {
        // instanceof is false for null and for other BaseFormat kinds, so those return false
        // before any cast is attempted.
        if (format instanceof ShadowFormat) {
            return isSameAs((ShadowFormat) format);
        }
        return false;
    }

    @Override
    public void writeAttributes(XmlNode node, int IX) {
        // IX is always written, even when every shadow field is zero.
        node.setAttribute("IX", IX);
        // For example, mode 0 and scale 2 produce only the IX and Scale attributes.
        if (this.mode != 0) {
            node.setStringAttribute("Mode", String.valueOf(this.mode));
        }
        if (this.scale != 0) {
            node.setStringAttribute("Scale", String.valueOf(this.scale));
        }
        if (this.ofstX != 0) {
            node.setStringAttribute("OffsetX", String.valueOf(this.ofstX));
        }
        if (this.ofstY != 0) {
            node.setStringAttribute("OffsetY", String.valueOf(this.ofstY));
        }
        if (this.angle != 0) {
            node.setStringAttribute("Angle", String.valueOf(this.angle));
        }
        if (this.blur != 0) {
            node.setStringAttribute("Blur", String.valueOf(this.blur));
        }
        if (this.clrID != 0) {
            node.setStringAttribute("ColorID", String.valueOf(this.clrID));
        }
    }

    /**
     * Returns false for null, otherwise compares all seven fields. IX is not a field, so formats
     * stored under different indices but with equal settings count as the same.
     */
    public boolean isSameAs(ShadowFormat shadowFormat) {
        if (shadowFormat == null) {
            return false;
        }
        return this.mode == shadowFormat.mode && this.scale == shadowFormat.scale && this.ofstX == shadowFormat.ofstX && this.ofstY == shadowFormat.ofstY && this.angle == shadowFormat.angle && this.blur == shadowFormat.blur && this.clrID == shadowFormat.clrID;
    }

    public int getAngle() {
        return this.angle;
    }

    public int getBlur() {
        return this.blur;
    }

    public long getClrID() {
        return this.clrID;
    }

    public int getMode() {
        return this.mode;
    }

    public int getOfstX() {
        return this.ofstX;
    }

    public int getOfstY() {
        return this.ofstY;
    }

    public int getScale() {
        return this.scale;
    }

    public void setAngle(int sdowAngle) {
        this.angle = sdowAngle;
    }

    public void setBlur(int sdowBlur) {
        this.blur = sdowBlur;
    }

    public void setClrID(long sdowClrID) {
        this.clrID = sdowClrID;
    }

    public void setMode(int sdowMode) {
        this.mode = sdowMode;
    }

    public void setOfstX(int sdowOFTX) {
        this.ofstX = sdowOFTX;
    }

    public void setOfstY(int sdowOFTY) {
        this.ofstY = sdowOFTY;
    }

    public void setScale(int sdowScale) {
        this.scale = sdowScale;
    }
}
