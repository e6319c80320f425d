/*
 * Holds one idea group: an integer id, a color name and an ordered list of idea strings. parseXml
 * fills it from an IdeaGroup element. writeXml emits an IdeaGroup node with ID and Color
 * attributes and one Idea child per string, added through XmlSerializerUtil.addStringChild.
 */
package com.melnoro.edbean.edobject;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDIdeaGroup {
    int mId = 0;
    String mColorName = "";

    Vector<String> mIdeaList = new Vector<String>();

    public EDIdeaGroup() {
    }

    /**
     * The color comes first and the id second, the reverse of the field order.
     */
    public EDIdeaGroup(String pColorName, int pIndexId) {
        this.mId = pIndexId;
        this.mColorName = pColorName;
    }

    public void parseXml(XmlPullParser parser) {

        try {
            // Only the ideas are cleared, so id and color keep earlier values when the element
            // lacks those attributes.
            mIdeaList.clear();
            // Expects the parser on the IdeaGroup start tag, whose attributes are read by the
            // first case below. It stops at the first IdeaGroup end tag and leaves the parser
            // there.
            while (parser.getEventType() != XmlPullParser.END_TAG || !"IdeaGroup".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null) {
                    switch (parser.getName()) {
                        case "IdeaGroup": {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("ID".equals(parser.getAttributeName(i))) {
                                    // A non-numeric ID throws NumberFormatException, which the
                                    // catch below does not handle.
                                    this.mId = Integer.parseInt(parser.getAttributeValue(i));
                                } else if ("Color".equals(parser.getAttributeName(i))) {
                                    this.mColorName = parser.getAttributeValue(i);
                                }
                            }
                            break;
                        }
                        case "Idea": {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // Only the V attribute is kept, so an Idea without V adds nothing
                                // to the list.
                                if ("V".equals(parser.getAttributeName(i)))
                                    mIdeaList.add(parser.getAttributeValue(i));
                            }
                            break;
                        }
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }


    public void writeXml(XmlNode pNode) {
        XmlNode node = XmlNode.createNode("IdeaGroup");
        pNode.addChild(node);

        // The id is written as decimal text, which parseXml reads back with Integer.parseInt.
        node.setStringAttribute("ID", String.valueOf(mId));
        node.setStringAttribute("Color", mColorName);

        for (int i = 0; i < mIdeaList.size(); i++) {
            XmlSerializerUtil.addStringChild(node, "Idea", mIdeaList.get(i));
        }
    }
}
