/*
 * Keeps an ordered list of hyperlinks and the position of their icon, and moves the whole set
 * between a HyperLinks XML element, a Kiwi HyperlinkSheet and copies. This class handles the icon
 * position and the list, and it calls EDHyperlink for each entry's own fields. clone and copyFrom
 * give the copy its own cloned EDHyperlink instances. A sheet with no links writes nothing in
 * either format.
 */
package com.melnoro.edbean.edobject.attach;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.Hyperlink;
import com.melnoro.edbean.kiwi.HyperlinkSheet;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDHyperlinkSheet implements Cloneable {
    /**
     * getIconPos returns this same object, so changes made through it alter this sheet.
     */
    private final PointF mIconPos;

    /**
     * Links are written and saved in insertion order.
     */
    private final Vector<EDHyperlink> hyperlinks;

    {
        mIconPos = new PointF();
        hyperlinks = new Vector<>();
    }

    public void addLink(EDHyperlink val) {
        this.hyperlinks.add(val);
    }

    /**
     * Replaces the content rather than adding to it. Each link is cloned, so later edits to val's
     * links do not reach this sheet.
     */
    public void copyFrom(EDHyperlinkSheet val) {
        hyperlinks.clear();
        for (EDHyperlink link : val.hyperlinks) {
            hyperlinks.add(link.clone());
        }
        mIconPos.set(val.mIconPos);
    }

    /**
     * Appends a link of type HYP_CURRENTDOC and returns it for the caller to fill.
     */
    public EDHyperlink addNewLink() {
        EDHyperlink link = new EDHyperlink();
        this.hyperlinks.add(link);
        return link;
    }

    public void clearLinks() {
        this.hyperlinks.clear();
    }

    @Override
    public EDHyperlinkSheet clone() {
        EDHyperlinkSheet item = new EDHyperlinkSheet();
        for (EDHyperlink lnk : hyperlinks) {
            item.hyperlinks.add(lnk.clone());
        }
        item.mIconPos.set(mIconPos);
        return item;
    }

    public int getLinkCount() {
        return hyperlinks.size();
    }

    /**
     * Returns the live list, not a copy; changing it changes the sheet.
     */
    public List<EDHyperlink> getLinks() {
        return hyperlinks;
    }

    public PointF getIconPos() {
        return mIconPos;
    }

    public boolean isEmpty() {
        return hyperlinks.size() == 0;
    }

    /**
     * Loops until the HyperLinks end tag. ICX and ICY come from the HyperLinks start tag, and each
     * HyperLink start tag is handed to a new link's readXml. That call leaves the parser on the
     * link's end tag before next() moves on. Errors are printed and stop reading, and the links
     * parsed so far are kept.
     */
    public void readXml(XmlPullParser parser, EDDocument ownerDoc) {
        try {
            while ((parser.getEventType() != XmlPullParser.END_TAG) || !"HyperLinks".equals(parser.getName())) {
                if ((parser.getEventType() == XmlPullParser.START_TAG) && (parser.getName() != null)) {
                    switch (parser.getName()) {
                        case "HyperLinks": {
                            int attrCount = parser.getAttributeCount();
                            for (int i = 0; i < attrCount; i++) {
                                if ("ICX".equals(parser.getAttributeName(i))) {
                                    mIconPos.x = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                }
                                else if ("ICY".equals(parser.getAttributeName(i))) {
                                    mIconPos.y = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                }
                            }
                        } break;
                        case "HyperLink": {
                            EDHyperlink hyperlink = addNewLink();
                            hyperlink.readXml(parser, ownerDoc);
                        } break;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Icon coordinates are overwritten only when present. The link list is replaced only when the
     * Kiwi sheet has an array; otherwise the existing links stay.
     */
    public void loadFromKiwi(HyperlinkSheet kHyperlinkSheet) {
        if (kHyperlinkSheet._getIconPosX() != null) {
            mIconPos.x = kHyperlinkSheet.getIconPosX();
        }
        if (kHyperlinkSheet._getIconPosY() != null) {
            mIconPos.y = kHyperlinkSheet.getIconPosY();
        }
        if (kHyperlinkSheet.getHypers() != null) {
            hyperlinks.clear();
            for (Hyperlink kHyperlink : kHyperlinkSheet.getHypers()) {
                EDHyperlink hyperlink = new EDHyperlink();
                hyperlink.loadFromKiwi(kHyperlink);
                hyperlinks.add(hyperlink);
            }
        }
    }

    public void writeXml(XmlNode prop, EDDocument ownerDoc) {
        if (hyperlinks.size() == 0) {
            return;
        }
        XmlNode hyperLinksNode = XmlNode.createNode("HyperLinks");
        prop.addChild(hyperLinksNode);
        // The icon position is written even when it is (0, 0), unlike in saveToKiwi.
        hyperLinksNode.setStringAttribute("ICX", String.valueOf(mIconPos.x));
        hyperLinksNode.setStringAttribute("ICY", String.valueOf(mIconPos.y));

        EDHyperlink item;
        XmlNode node;
        for (int i = 0; i < hyperlinks.size(); i++) {
            node = XmlNode.createNode("HyperLink");
            hyperLinksNode.addChild(node);
            item = hyperlinks.get(i);
            item.writeXml(node, ownerDoc);
        }
    }

    public void saveToKiwi(EDDocument rootPage, HyperlinkSheet kHyperlinkSheet) {
        if (hyperlinks.size() == 0) {
            return;
        }
        // The icon position is left unset when both coordinates are 0.
        if (!mIconPos.equals(0, 0)) {
            kHyperlinkSheet.setIconPosX(mIconPos.x);
            kHyperlinkSheet.setIconPosY(mIconPos.y);
        }
        Hyperlink[] arrHyperlink = new Hyperlink[hyperlinks.size()];
        EDHyperlink curHyperlink;
        Hyperlink kHyperlink;
        for (int i = 0; i < arrHyperlink.length; i++) {
            kHyperlink = new Hyperlink();
            curHyperlink = hyperlinks.get(i);
            // Each link may recompute and store its relative address during this call.
            curHyperlink.saveToKiwi(kHyperlink, rootPage);
            arrHyperlink[i] = kHyperlink;
        }
        kHyperlinkSheet.setHypers(arrHyperlink);
    }
}
