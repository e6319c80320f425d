/*
 * Keeps one slide show's numeric ID, name and ordered list of EDSlidePage objects, and converts it
 * among three forms: an XML pull-parser stream, an XmlNode tree and KWSlideShow objects. parseXml
 * and copyFromKiwi fill the page list and hand each page's own data to EDSlidePage. writeXml and
 * copyToKiwi emit the show and then its pages, and both do nothing when the list is empty. Lookups
 * by page reference or by ref ID scan the list from the front.
 */
package com.melnoro.edbean.edobject.slide;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.KWSlidePage;
import com.melnoro.edbean.kiwi.KWSlideShow;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDSlideShow {
    /**
     * Page order follows the input and sets both output order and the indexes that indexOfPage
     * returns.
     */
    private final Vector<EDSlidePage> mSlidePages = new Vector<>();
    private int mID;
    private int mActiveIndex;
    private String mName;
    public int getId() {
        return this.mID;
    }

    public int getActiveIndex() {
        return this.mActiveIndex;
    }

    public String getName() {
        return this.mName;
    }

    /**
     * Compares by reference, not equals, so an equal but distinct page object gives -1.
     */
    public int indexOfPage(EDSlidePage page) {
        if (page == null) return -1;
        for (int i = 0; i < mSlidePages.size(); i++) {
            if (mSlidePages.get(i) == page) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starts at the parser's current event and advances until an end tag named Slide, so the
     * caller should position it at or before the Slide start tag. Pages are appended without
     * clearing earlier ones. A parser or I/O error is printed and ends the loop, and whatever was
     * read up to that point stays in place.
     */
    public void parseXml(XmlPullParser parser) {
        try {
            int eventType;
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_TAG || !parser.getName().equals("Slide")) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName() != null) {
                        switch (parser.getName()) {
                            case "Slide":
                                int count = parser.getAttributeCount();
                                for (int i = 0; i < count; ++i) {
                                    String att = parser.getAttributeName(i);
                                    if (parser.getAttributeName(i).equals("ID")) {
                                        att = parser.getAttributeValue(i);
                                        if (!TextUtils.isEmpty(att)) {
                                            // Keeps only the text before the first dot, so "12.0"
                                            // becomes 12. A NumberFormatException from non-numeric
                                            // text is not one of the caught types and reaches the
                                            // caller.
                                            int index = att.indexOf(".");
                                            if (index >= 0) {
                                                att = att.substring(0, index);
                                            }
                                            this.mID = Integer.parseInt(att);
                                        }
                                    } else if (parser.getAttributeName(i).equals("Name")) {
                                        this.mName = parser.getAttributeValue(i);
                                    }
                                }
                                break;
                            case "SlidePage": {
                                EDSlidePage slidePage = new EDSlidePage();
                                // The page reads from the parser's current position, and the loop
                                // then advances from wherever the page left the parser.
                                slidePage.parseXml(parser);
                                mSlidePages.add(slidePage);
                            }
                            break;
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Name and ID are overwritten only when the source has them. The page list is replaced only
     * when the source supplies one, and otherwise the existing pages stay.
     */
    public void copyFromKiwi(KWSlideShow showData) {
        if (!TextUtils.isEmpty(showData.getName())) {
            this.mName = showData.getName();
        }
        if (showData._getId() != null) {
            this.mID = (int) showData.getId();
        }
        if (showData.getSlidePages() == null) return;
        mSlidePages.clear();
        for (KWSlidePage item : showData.getSlidePages()) {
            EDSlidePage slidePage = new EDSlidePage();
            slidePage.readFromPage(item);
            mSlidePages.add(slidePage);
        }
    }

    public void writeXml(XmlNode doc) {
        // A show with no pages writes no Slide node at all.
        if (doc == null || mSlidePages.size() < 1) return;
        XmlNode slideNode = XmlNode.createNode("Slide");
        doc.addChild(slideNode);
        slideNode.setStringAttribute("Name", this.mName);
        slideNode.setStringAttribute("ID", String.valueOf(this.mID));
        for (int i = 0; i < mSlidePages.size(); i++) {
            mSlidePages.get(i).writeToNode(slideNode);
        }
    }

    public boolean copyToKiwi(KWSlideShow showObj) {
        // Returns false without touching showObj when there are no pages. Otherwise it sets the
        // name, the ID and a new page array built in list order.
        if (this.mSlidePages.size() < 1) return false;
        showObj.setName(this.mName);
        showObj.setId(this.mID);
        int index = 0;
        KWSlidePage[] pages = new KWSlidePage[mSlidePages.size()];
        for (EDSlidePage slidePage : mSlidePages) {
            pages[index] = new KWSlidePage();
            slidePage.writeToPage(pages[index]);
            ++index;
        }
        showObj.setSlidePages(pages);
        return true;
    }

    /**
     * Returns the first page whose getRefID equals refId, or null if there is none.
     */
    public EDSlidePage getPageById(int refId) {
        for (int i = 0; i < mSlidePages.size(); i++) {
            if (refId == mSlidePages.get(i).getRefID()) {
                return mSlidePages.get(i);
            }
        }
        return null;
    }
}
