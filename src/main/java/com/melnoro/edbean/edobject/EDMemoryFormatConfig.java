/*
 * Keeps a cover colour and cover line style for the document. parseXml reads both from the current
 * element's attributes and passes each to the CoverManager singleton with a false flag as it is
 * read. writeXml emits them on a MemoryFormat element. The setters change only the local fields
 * and do not notify CoverManager.
 */
package com.melnoro.edbean.edobject;

import com.melnoro.edbean.CoverManager;
import com.melnoro.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class EDMemoryFormatConfig {
    private String mCoverColor = "";
    private int mCoverLineStyle = 0;

    public void parseXml(XmlPullParser xmlParser) {
        // Reads attributes only and never moves the parser, so the caller keeps its place.
        for (int i = 0; i < xmlParser.getAttributeCount(); ++i) {
            String nodeValue = xmlParser.getAttributeValue(i);
            switch (xmlParser.getAttributeName(i)) {
                case "CoverColor":
                    mCoverColor = nodeValue;
                    CoverManager.getInstance().setSelectedColor(mCoverColor, false);
                    break;
                case "CoverLineStyle":
                    mCoverLineStyle = StringUtils.parseIntSafe(nodeValue);
                    CoverManager.getInstance().setCoverLineStyle(mCoverLineStyle, false);
                    break;
                default:
                    break;
            }
        }
    }

    public void writeXml(XmlNode xmlParent) {
        XmlNode xmlNode = XmlNode.createNode("MemoryFormat");
        xmlParent.addChild(xmlNode);
        // An unset colour is written as the empty string it starts with.
        xmlNode.setStringAttribute("CoverColor", mCoverColor);
        xmlNode.setAttribute("CoverLineStyle", mCoverLineStyle);
    }

    public void setCoverColor(String mColor) {
        mCoverColor = mColor;
    }


    public void setCoverLineStyle(int style) {
        mCoverLineStyle = style;
    }

}
