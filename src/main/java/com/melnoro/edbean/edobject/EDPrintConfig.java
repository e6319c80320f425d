/*
 * Holds one sheet's print setup: orientation, fit-to-sheets versus zoom, toggle and background
 * flags, four margins, and paper size with its unit. The values move between three forms:
 * PrintSetup XML attributes through parseXmlAttributes and writeXml, a KWObject through
 * readFromObject and writeToObject, and another instance through copyFrom. Fields start at 210 by
 * 297 millimetres with margins of 10, zoom 100 and fit-to on a 1 by 1 sheet grid. writeToObject
 * sets only true flags, a non-millimetre unit and margins that differ from 10.
 */
package com.melnoro.edbean.edobject;

import com.melnoro.edbean.edobject.Enum.EDUnit;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.Margins;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class EDPrintConfig {
    private boolean isPortrait = false;
    private boolean fitTo = true; // true:FitTo false: Zoom
    private boolean bkgnd = true;
    private boolean toggleIcon = false;

    /**
     * Zoom value written as the Zoom attribute and used only when fitTo is false; xSheet and
     * ySheet are used only when it is true.
     */
    private int adjustPer = 100;
    private int xSheet = 1, ySheet = 1;

    private float leftMargin = 10;
    private float rightMargin = 10;
    private float topMargin = 10;
    private float bottomMargin = 10;
    private float paperWidth = 210;
    private float paperHeight = 297;
    private EDUnit paperUnit = EDUnit.EU_Millimeter;

    /**
     * Copies every field one by one, so a new field must be added here as well.
     */
    public void copyFrom(EDPrintConfig config) {
        this.isPortrait = config.isPortrait;
        this.fitTo = config.fitTo; // true:FitTo false: Zoom
        this.bkgnd = config.bkgnd;
        this.toggleIcon = config.toggleIcon;
        this.adjustPer = config.adjustPer;
        this.xSheet = config.xSheet;
        this.ySheet = config.ySheet;

        this.leftMargin = config.leftMargin;
        this.rightMargin = config.rightMargin;
        this.topMargin = config.topMargin;
        this.bottomMargin = config.bottomMargin;
        this.paperWidth = config.paperWidth;
        this.paperHeight = config.paperHeight;
        this.paperUnit = config.paperUnit;
    }

    /**
     * Reads only the attributes present, leaving the others at their current values, and ignores
     * unknown names. Flag attributes are true only for the integer 1. Integer.parseInt throws
     * NumberFormatException on non-numeric flags, sheet counts and zoom, while margins and sizes
     * go through parseFloatSafe.
     */
    public void parseXmlAttributes(XmlPullParser xmlPullParser) {
        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
            switch (xmlPullParser.getAttributeName(i)) {
                case "Portrait":
                    isPortrait = (Integer.parseInt(xmlPullParser.getAttributeValue(i)) == 1);
                    break;
                case "Background":
                    bkgnd = (Integer.parseInt(xmlPullParser.getAttributeValue(i)) == 1);
                    break;
                case "FittoSheet":
                    fitTo = (Integer.parseInt(xmlPullParser.getAttributeValue(i)) == 1);
                    break;
                case "HSheet":
                    xSheet = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    break;
                case "VSheet":
                    ySheet = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    break;
                // Zoom clears fitTo, but a FittoSheet attribute after it sets it again, so the
                // later of the two decides the mode.
                case "Zoom":
                    adjustPer = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    fitTo = false;
                    break;
                case "LeftMargin":
                    leftMargin = StringUtils.parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    break;
                case "RightMargin":
                    rightMargin = StringUtils.parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    break;
                case "TopMargin":
                    topMargin = StringUtils.parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    break;
                case "BottomMargin":
                    bottomMargin = StringUtils.parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    break;
                case "Width":
                    paperWidth = StringUtils.parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    break;
                case "Height":
                    paperHeight = StringUtils.parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    break;
                case "Unit":
                    // The unit name is mapped to an id by QuarkManager and then to an EDUnit, the
                    // reverse of writeXml's mapping.
                    paperUnit = EDUnit.getEDUnit(QuarkManager.getIdByName(xmlPullParser.getAttributeValue(i)));
                    break;
                case "Toggle":
                    toggleIcon = (Integer.parseInt(xmlPullParser.getAttributeValue(i)) == 1);
                    break;

            }
        }
    }

    /**
     * The portrait and toggle flags only ever switch settings on; a missing one leaves the current
     * value. A missing fit flag selects zoom and a missing background flag clears it. Paper width
     * and height are always overwritten.
     */
    public void readFromObject(KWObject ktObj) {
        if (ktObj._getIsPortrait() != null) isPortrait = true;
        // When the fit flag is missing, only the zoom is read, and fitTo is cleared.
        if (ktObj._getIsFitto() != null) {
            fitTo = true;
            // Sheet counts are cast to int, dropping any fraction.
            xSheet = (int) ktObj.getXSheet();
            ySheet = (int) ktObj.getYSheet();
        } else {
            fitTo = false;
            adjustPer = ktObj.getPrintZoom();
        }

        if (ktObj._getIsShowToggle() != null) toggleIcon = true;
        bkgnd = ktObj._getIsShowBg() != null;
        paperWidth = ktObj.getPaperWidth();
        paperHeight = ktObj.getPaperHeight();
        if (ktObj._getPaperUnit() != null) {
            paperUnit = EDUnit.getEDUnit((int) ktObj.getPaperUnit());
        }


        // Margins and unit are read only when present; otherwise the current values, 10 and
        // millimetres by default, stay.
        if (ktObj.getPrintMargins() != null) {
            Margins margin = ktObj.getPrintMargins();

            leftMargin = margin.getLeft();
            topMargin = margin.getTop();
            rightMargin = margin.getRight();
            bottomMargin = margin.getBottom();
        }
    }

    /**
     * Flags other than Background are written only when true. Fit-to writes the sheet counts and
     * zoom writes only Zoom, so exactly one of the two modes appears.
     */
    public void writeXml(XmlNode xmlNode) {
        XmlNode printNode = XmlNode.createNode("PrintSetup");
        xmlNode.addChild(printNode);
        if (isPortrait) {
            printNode.setStringAttribute("Portrait", "1");
        }
        if (fitTo) {
            printNode.setStringAttribute("FittoSheet", "1");
            printNode.setStringAttribute("HSheet", String.valueOf(xSheet));
            printNode.setStringAttribute("VSheet", String.valueOf(ySheet));
        } else {
            printNode.setStringAttribute("Zoom", String.valueOf(adjustPer));
        }
        if (toggleIcon) printNode.setStringAttribute("Toggle", "1");
        // Writing 0 as well matters: parseXmlAttributes keeps the current value when the attribute
        // is absent, and that value defaults to true.
        printNode.setStringAttribute("Background", bkgnd ? "1" : "0");
        // Floats are written with String.valueOf, so a margin of 10 appears as "10.0" for
        // parseXmlAttributes to read back.
        printNode.setStringAttribute("LeftMargin", String.valueOf(leftMargin));
        printNode.setStringAttribute("TopMargin", String.valueOf(topMargin));
        printNode.setStringAttribute("RightMargin", String.valueOf(rightMargin));
        printNode.setStringAttribute("BottomMargin", String.valueOf(bottomMargin));
        printNode.setStringAttribute("Width", String.valueOf(paperWidth));
        printNode.setStringAttribute("Height", String.valueOf(paperHeight));
        printNode.setStringAttribute("Unit", QuarkManager.getNameById(paperUnit.Type()));
    }

    /**
     * Only sets values on dstObj and never clears them: false flags, a millimetre unit and all-10
     * margins are simply not written, and readFromObject treats them as absent. Flags therefore
     * come out right only on an object that does not already have them set.
     */
    public void writeToObject(KWObject dstObj) {
        if (isPortrait) dstObj.setIsPortrait(true);
        if (fitTo) {
            dstObj.setIsFitto(true);
            dstObj.setXSheet(xSheet);
            dstObj.setYSheet(ySheet);
        } else {
            dstObj.setPrintZoom(adjustPer);
        }
        if (toggleIcon) dstObj.setIsShowToggle(true);
        if (bkgnd) dstObj.setIsShowBg(true);

        dstObj.setPaperWidth(paperWidth);
        dstObj.setPaperHeight(paperHeight);

        if (paperUnit != EDUnit.EU_Millimeter) {
            dstObj.setPaperUnit(paperUnit.Type());
        }

        // Margins are sent only when any side differs from 10, and each is truncated to int, e.g.
        // 12.7 becomes 12 and 9.9 becomes 9.
        if (leftMargin != 10 || topMargin != 10 || rightMargin != 10 || bottomMargin != 10) {
            Margins margin = new Margins();
            margin.setLeft((int) leftMargin);
            margin.setTop((int) topMargin);
            margin.setRight((int) rightMargin);
            margin.setBottom((int) bottomMargin);

            dstObj.setPrintMargins(margin);
        }
    }


}
