/*
 * Holds the list of idea groups read from and written to an IdeaSheet XML element. parseXml walks
 * the element and hands the parser to a new EDIdeaGroup at each IdeaGroup start tag. writeXml adds
 * an IdeaSheet node and lets each group append its own node in list order.
 */
package com.melnoro.edbean.edobject;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDIdeaSheet {
    Vector<EDIdeaGroup> mIdeaGroups = new Vector<>();

    public int getGroupCount() {
        return mIdeaGroups.size();
    }

    public void parseXml(XmlPullParser parser) {
        // Clearing first means a second parse replaces the groups instead of adding to them.
        mIdeaGroups.clear();
        try {
            while (parser.getEventType() != XmlPullParser.END_TAG || !"IdeaSheet".equals(parser.getName())) {

                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null) {
                    switch (parser.getName()) {

                        case "IdeaGroup": {
                            EDIdeaGroup group = new EDIdeaGroup();
                            // The group reads up to its own end tag, so the next() below carries
                            // on after the group.
                            group.parseXml(parser);
                            mIdeaGroups.add(group);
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
        XmlNode nodeIdeaSheet = XmlNode.createNode("IdeaSheet");
        pNode.addChild(nodeIdeaSheet);
        for (int i = 0; i < mIdeaGroups.size(); i++) {
            mIdeaGroups.get(i).writeXml(nodeIdeaSheet);
        }
    }


}
