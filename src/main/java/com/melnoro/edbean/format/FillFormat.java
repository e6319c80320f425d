/*
 * Holds one fill style that is read from and written back to a format XML file. It keeps a fill
 * type, colour ids, gradient direction and focus, an ordered list of gradient stops, and hatch,
 * opacity, texture, image and fit-to-shape settings. parseAttributes fills the fields from a Fill
 * start tag's attributes. It then walks the parser forward, turning each Stop start tag into a
 * LinearStop, until it reaches the matching Fill end tag, and returns the IX attribute for use as
 * the caller's map key. writeAttributes does the reverse onto an XmlNode, skipping fields still at
 * their defaults, while sameAs and matchesFormat compare every field plus the stops in order.
 */
package com.melnoro.edbean.format;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FillFormat implements BaseFormat {
    int alpha;
    int angle;
    int focusX;
    int focusY;
    long clrID;
    long foreColorID;
    long backColorID;
    long hatchID;
    boolean isFitToShape;
    int fitToShapeFixed;
    int imageID;
    /**
     * Gradient stops in file order. parseAttributes only ever appends to this list, and sameAs
     * compares it position by position, so the order of the stops matters.
     */
    List<LinearStop> stops;
    int textureID;
    String type;

    /**
     * One gradient stop: a colour id and an offset, both 0 until set. It is an inner, non-static
     * class, so every instance belongs to an enclosing FillFormat and is created through one.
     */
    public class LinearStop {
        long clrID = 0;
        int ofst = 0;

        public LinearStop() {
        }

        /**
         * Two stops match only when both the offset and the colour id are equal; null never
         * matches.
         */
        public boolean sameAs(LinearStop linearStop) {
            if (linearStop == null) {
                return false;
            }
            return this.ofst == linearStop.ofst && this.clrID == linearStop.clrID;
        }

        public long getClrID() {
            return this.clrID;
        }

        public int getOffset() {
            return this.ofst;
        }

        /**
         * Reads only the Offset and ColorID attributes of the parser's current Stop tag. Other
         * attributes are ignored, and a missing attribute leaves its field unchanged, which is 0
         * for a new stop. The parser is not moved.
         */
        public void readFromXml(XmlPullParser xmlPullParser) {
            for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                String attributeName = xmlPullParser.getAttributeName(i);
                String attributeValue = xmlPullParser.getAttributeValue(i);
                if ("Offset".equals(attributeName)) {
                    this.ofst = StringUtils.parseIntSafe(attributeValue);
                } else if ("ColorID".equals(attributeName)) {
                    this.clrID = StringUtils.parseLongSafe(attributeValue);
                }
            }
        }

        public void setClrID(long clrID) {
            this.clrID = clrID;
        }

        public void setOffset(int ofst) {
            this.ofst = ofst;
        }
    }

    /**
     * Sets every field to the value that writeAttributes treats as unset: 0, an empty type, false,
     * an empty stop list, and -1 for imageID. A default fill therefore writes only its IX
     * attribute.
     */
    public FillFormat() {
        this.type = "";
        this.clrID = 0;
        this.angle = 0;
        this.focusX = 0;
        this.focusY = 0;
        this.foreColorID = 0;
        this.backColorID = 0;
        this.hatchID = 0;
        this.alpha = 0;
        this.textureID = 0;
        this.isFitToShape = false;
        this.fitToShapeFixed = 0;
        // -1 means no image. writeAttributes omits ImageID only for -1, so this default survives a
        // save and reload.
        this.imageID = -1;
        this.stops = new ArrayList();
    }

    /**
     * Keeps the given stops list itself rather than a copy, and it must be non-null because sameAs
     * and writeAttributes call size() on it. fitToShapeFixed is not a parameter and always starts
     * at 0.
     */
    public FillFormat(String type, long clrID, int angle, int focusX, int focusY, List<LinearStop> stops, long hatchID, long foreColorID, long backColorID, int alpha, int textureID, boolean isFitToShape, int imageID) {
        this.fitToShapeFixed = 0;
        this.type = type;
        this.clrID = clrID;
        this.angle = angle;
        this.focusX = focusX;
        this.focusY = focusY;
        this.stops = stops;
        this.hatchID = hatchID;
        this.foreColorID = foreColorID;
        this.backColorID = backColorID;
        this.alpha = alpha;
        this.textureID = textureID;
        this.isFitToShape = isFitToShape;
        this.imageID = imageID;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public int getAngle() {
        return this.angle;
    }

    public long getBackColorID() {
        return this.backColorID;
    }

    public long getClrID() {
        return this.clrID;
    }

    public int getFitToShapeFixed() {
        return this.fitToShapeFixed;
    }

    public int getFocusX() {
        return this.focusX;
    }

    public int getFocusY() {
        return this.focusY;
    }

    public long getForeColorID() {
        return this.foreColorID;
    }

    public long getHatchID() {
        return this.hatchID;
    }

    public int getImageID() {
        return this.imageID;
    }

    /**
     * Returns the live list held by this fill, so anything added to it changes what sameAs
     * compares and what writeAttributes emits.
     */
    public List getStops() {
        return this.stops;
    }

    public int getTextureID() {
        return this.textureID;
    }

    public String getType() {
        return this.type;
    }

    public boolean isFitToShape() {
        return this.isFitToShape;
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public boolean matchesFormat(BaseFormat baseFormat) {
        // Only another FillFormat can match. Any other BaseFormat, or null, gives false because
        // the instanceof test fails first.
        return (baseFormat instanceof FillFormat) && sameAs((FillFormat) baseFormat);
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public int parseAttributes(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String str = "";
        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
            String attributeName = xmlPullParser.getAttributeName(i);
            String attributeValue = xmlPullParser.getAttributeValue(i);
            if ("IX".equals(attributeName)) {
                str = attributeValue;
            } else if ("Type".equals(attributeName)) {
                this.type = attributeValue;
            } else if ("ColorID".equals(attributeName)) {
                this.clrID = StringUtils.parseLongSafe(attributeValue);
            } else if ("Direction".equals(attributeName)) {
                this.angle = StringUtils.parseIntSafe(attributeValue);
            } else if ("FocusX".equals(attributeName)) {
                this.focusX = StringUtils.parseIntSafe(attributeValue);
            } else if ("FocusY".equals(attributeName)) {
                this.focusY = StringUtils.parseIntSafe(attributeValue);
            } else if ("Style".equals(attributeName)) {
                this.hatchID = StringUtils.parseLongSafe(attributeValue);
            } else if ("ForeColorID".equals(attributeName)) {
                this.foreColorID = StringUtils.parseLongSafe(attributeValue);
            } else if ("BackColorID".equals(attributeName)) {
                this.backColorID = StringUtils.parseLongSafe(attributeValue);
            } else if ("Opacity".equals(attributeName)) {
                this.alpha = StringUtils.parseIntSafe(attributeValue);
            } else if ("Predefine".equals(attributeName)) {
                this.textureID = StringUtils.parseIntSafe(attributeValue);
            } else if ("ImageID".equals(attributeName)) {
                this.imageID = StringUtils.parseIntSafe(attributeValue);
            } else if ("Fitto".equals(attributeName)) {
                // Only the exact text "1" turns fit-to-shape on; "true" or "0" leave it false.
                this.isFitToShape = attributeValue.equals("1");
            } else if ("FitToFixed".equals(attributeName)) {
                this.fitToShapeFixed = StringUtils.parseIntSafe(attributeValue);
            }
        }
        // Collect gradient stops until the closing Fill tag
        while (true) {
            // 3 is XmlPullParser.END_TAG. Stopping only on the end tag named Fill lets the Stop
            // elements and their own end tags pass by.
            if (xmlPullParser.getEventType() == 3 && "Fill".equals(xmlPullParser.getName())) {
                break;
            }
            // 2 is XmlPullParser.START_TAG. Each Stop start tag becomes a new LinearStop appended
            // after those already in stops, so parsing twice into the same object would list every
            // stop twice.
            if (xmlPullParser.getEventType() == 2 && xmlPullParser.getName() != null && "Stop".equals(xmlPullParser.getName())) {
                LinearStop linearStop = new LinearStop();
                linearStop.readFromXml(xmlPullParser);
                this.stops.add(linearStop);
            }
            xmlPullParser.next();
        }
        // Returns IX as an int, or -1 when IX is missing or empty; FormatManager uses -1 to skip
        // storing the fill. Example: IX="7" returns 7, and no IX attribute returns -1.
        return TextUtils.isEmpty(str) ? -1 : StringUtils.parseIntSafe(str);
    }

    /**
     * Stops are checked first, by count and then pairwise in order, so stops at offsets 0 then 100
     * differ from the same two stops reversed. After that, every scalar field must match, with
     * type compared as a string.
     */
    public boolean sameAs(FillFormat fillFormat) {
        if (fillFormat == null) {
            return false;
        }
        if (this.stops.size() != fillFormat.stops.size()) {
            return false;
        }
        for (int i = 0; i < this.stops.size(); i++) {
            if (!this.stops.get(i).sameAs(fillFormat.stops.get(i))) {
                return false;
            }
        }
        return this.type.equals(fillFormat.type) && this.clrID == fillFormat.clrID && this.angle == fillFormat.angle && this.focusX == fillFormat.focusX && this.focusY == fillFormat.focusY && this.hatchID == fillFormat.hatchID && this.foreColorID == fillFormat.foreColorID && this.backColorID == fillFormat.backColorID && this.alpha == fillFormat.alpha && this.textureID == fillFormat.textureID && this.isFitToShape == fillFormat.isFitToShape && this.fitToShapeFixed == fillFormat.fitToShapeFixed && this.imageID == fillFormat.imageID;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setBackColorID(long backColorID) {
        this.backColorID = backColorID;
    }

    public void setClrID(long clrID) {
        this.clrID = clrID;
    }

    public void setFitToShape(boolean isFitToShape) {
        this.isFitToShape = isFitToShape;
    }

    public void setFitToShapeFixed(int fitToShapeFixed) {
        this.fitToShapeFixed = fitToShapeFixed;
    }

    public void setFocusX(int focusX) {
        this.focusX = focusX;
    }

    public void setFocusY(int focusY) {
        this.focusY = focusY;
    }

    public void setForeColorID(long foreColorID) {
        this.foreColorID = foreColorID;
    }

    public void setHatchID(long hatchID) {
        this.hatchID = hatchID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public void setTextureID(int textureID) {
        this.textureID = textureID;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override // com.melnoro.edbean.format.BaseFormat
    public void writeAttributes(XmlNode xmlNode, int ix) {
        xmlNode.setAttribute("IX", ix);
        if (!TextUtils.isEmpty(this.type)) {
            xmlNode.setStringAttribute("Type", this.type);
        }
        long clrID = this.clrID;
        if (clrID != 0) {
            xmlNode.setStringAttribute("ColorID", String.valueOf(clrID));
        }
        int angle = this.angle;
        if (angle != 0) {
            xmlNode.setStringAttribute("Direction", String.valueOf(angle));
        }
        int focusX = this.focusX;
        if (focusX != 0) {
            xmlNode.setStringAttribute("FocusX", String.valueOf(focusX));
        }
        int focusY = this.focusY;
        if (focusY != 0) {
            xmlNode.setStringAttribute("FocusY", String.valueOf(focusY));
        }
        if (this.stops.size() >= 1) {
            for (int i = 0; i < this.stops.size(); i++) {
                LinearStop linearStop = this.stops.get(i);
                XmlNode newNode = XmlNode.newNode();
                newNode.nodeName = "Stop";
                newNode.setStringAttribute("Offset", String.valueOf(linearStop.ofst));
                newNode.setStringAttribute("ColorID", String.valueOf(linearStop.clrID));
                xmlNode.addChild(newNode);
            }
        }
        long hatchID = this.hatchID;
        if (hatchID != 0) {
            xmlNode.setStringAttribute("Style", String.valueOf(hatchID));
        }
        long foreColorID = this.foreColorID;
        if (foreColorID != 0) {
            xmlNode.setStringAttribute("ForeColorID", String.valueOf(foreColorID));
        }
        long backColorID = this.backColorID;
        if (backColorID != 0) {
            xmlNode.setStringAttribute("BackColorID", String.valueOf(backColorID));
        }
        int alpha = this.alpha;
        if (alpha != 0) {
            xmlNode.setStringAttribute("Opacity", String.valueOf(alpha));
        }
        int textureID = this.textureID;
        if (textureID != 0) {
            xmlNode.setStringAttribute("Predefine", String.valueOf(textureID));
        }
        int imageID = this.imageID;
        if (imageID != -1) {
            xmlNode.setStringAttribute("ImageID", String.valueOf(imageID));
        }
        // Fitto is written as "1", the one value parseAttributes reads back as true.
        if (this.isFitToShape) {
            xmlNode.setStringAttribute("Fitto", "1");
        }
        if (this.fitToShapeFixed != 0) {
            xmlNode.setStringAttribute("FitToFixed", "" + this.fitToShapeFixed);
        }
    }
}
