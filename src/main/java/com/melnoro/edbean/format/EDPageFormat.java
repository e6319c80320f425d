/*
 * Page format record with an id and overlap, free-floating and align-width values, all ints.
 * Unlike the other records it has no IX. parseAttributes reads the ID attribute and returns it as
 * the index. writeAttributes always writes all four values, zeros included, and ignores its index
 * argument. matchesFormat compares all four fields, and clone makes a new instance holding the
 * same values.
 */
package com.melnoro.edbean.format;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class EDPageFormat implements BaseFormat {
    private int alignWidth;
    private int freeFloationg;
    private int overLap;
    private int pageId;

    @Override
    public int parseAttributes(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("ID".equals(key)) {
                this.pageId = StringUtils.parseIntSafe(value);
            } else if ("Overlap".equals(key)) {
                this.overLap = StringUtils.parseIntSafe(value);
            } else if ("FreeFloating".equals(key)) {
                this.freeFloationg = StringUtils.parseIntSafe(value);
            } else if ("AlignWidth".equals(key)) {
                this.alignWidth = StringUtils.parseIntSafe(value);
            }
        }
        return this.pageId;
    }

    @Override
    public boolean matchesFormat(BaseFormat format) {
        // Fails when the other record is a different type or any of the four fields differs.
        if (!(format instanceof EDPageFormat) || this.pageId != ((EDPageFormat) format).pageId || this.overLap != ((EDPageFormat) format).overLap || this.freeFloationg != ((EDPageFormat) format).freeFloationg || this.alignWidth != ((EDPageFormat) format).alignWidth) {
            return false;
        }
        return true;
    }

    @Override
    public void writeAttributes(XmlNode itemNode, int index) {
        itemNode.setAttribute("ID", this.pageId);
        itemNode.setStringAttribute("Overlap", String.valueOf(this.overLap));
        itemNode.setStringAttribute("FreeFloating", String.valueOf(this.freeFloationg));
        itemNode.setStringAttribute("AlignWidth", String.valueOf(this.alignWidth));
    }

    public int getAlignWidth() {
        return this.alignWidth;
    }

    public int getFreeFloating() {
        return this.freeFloationg;
    }

    public int getOverLap() {
        return this.overLap;
    }

    public void setAlignWidth(int alignWidth) {
        this.alignWidth = alignWidth;
    }

    public void setFreeFloating(int freeFloating) {
        this.freeFloationg = freeFloating;
    }

    public void setOverLap(int overLap) {
        this.overLap = overLap;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public EDPageFormat clone() {
        EDPageFormat format = new EDPageFormat();
        format.pageId = this.pageId;
        format.overLap = this.overLap;
        format.freeFloationg = this.freeFloationg;
        format.alignWidth = this.alignWidth;
        return format;
    }
}
