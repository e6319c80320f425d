/*
 * Holds a document's slide shows as an ordered list, plus an active index and a total count, and
 * converts them to and from a SlideSheet XML element and a KWSlideSheet. Parsing and reading
 * rebuild the list and hand each show's content to EDSlideShow; writing walks the list in order
 * and delegates each show the same way. getActiveSlideShow and isActiveShowValid use the active
 * index as a position in that list, and getSlideShowById searches it by show ID.
 */
package com.melnoro.edbean.edobject.slide;

import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.KWSlideSheet;
import com.melnoro.edbean.kiwi.KWSlideShow;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDSlideSheet {
    /**
     * Count kept from the Data attribute or Count field; it starts at 1 and is copied through
     * unchanged, not derived from the list size.
     */
    private int mTotalCount = 1;
    private int mActSlideIdx = 0;
    private final Vector<EDSlideShow> mSlideSheet = new Vector<>();

    /**
     * Returns null when the active index is outside the list, e.g. index 2 with two shows, or any
     * index when the list is empty.
     */
    public EDSlideShow getActiveSlideShow() {
        if (mActSlideIdx < 0 || mActSlideIdx >= mSlideSheet.size()) {
            return null;
        }
        return mSlideSheet.get(mActSlideIdx);
    }

    public int getTotalCount(){
        return mTotalCount;
    }

    public boolean hasSlides() {
        return !mSlideSheet.isEmpty();
    }

    /**
     * True only when an active show exists and its own active index is not negative.
     */
    public boolean isActiveShowValid(){
        EDSlideShow slideShow = getActiveSlideShow();
        if (slideShow == null){
            return false;
        }
        return slideShow.getActiveIndex() >= 0;
    }

    /**
     * Runs until the SlideSheet end tag. Each nested Slide start tag is handed, with the parser on
     * it, to a new EDSlideShow, and the outer loop continues from wherever that parse leaves the
     * parser.
     */
    public void parseXml(XmlPullParser xmlParser) {

        try {
            while ((!(xmlParser.getEventType() == XmlPullParser.END_TAG
                    && xmlParser.getName().equals("SlideSheet"))))
            {
                if (xmlParser.getEventType() == XmlPullParser.START_TAG
                        && xmlParser.getName() != null) {
                    switch (xmlParser.getName()) {

                        case "SlideSheet":
                            for (int i = 0;i < xmlParser.getAttributeCount();i++) {
                                if (xmlParser.getAttributeName(i).equals("ID")) {
                                    String id = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(id)) {
                                        int index = id.indexOf(".");
                                        if (index >= 0) {
                                            id = id.substring(0, index);
                                        }
                                        mActSlideIdx = Integer.parseInt(id);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("Data")) {
                                    String data = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(data)) {
                                        int index = data.indexOf(".");
                                        if (index >= 0) {
                                            data = data.substring(0, index);
                                        }
                                        mTotalCount = Integer.parseInt(data);
                                    }
                                }
                            }
                            // Clearing here, on the sheet start tag, drops shows from an earlier
                            // parse while keeping the Slide children that follow.
                            mSlideSheet.clear();
                            break;
                        case "Slide":
                            EDSlideShow eLide = new EDSlideShow();
                            eLide.parseXml(xmlParser);
                            mSlideSheet.add(eLide);
                            break;
                    }
                }
                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    public void readFromSheet(KWSlideSheet sheet) {
        if (sheet._getActID() != null) {
            mActSlideIdx = sheet.getActID();
        }
        if (sheet._getCount()!=null) {
            mTotalCount = sheet.getCount();
        }
        // The list is replaced only when the sheet has a show array; otherwise the current shows
        // stay.
        if (sheet.getSlideShows()!=null) {
            mSlideSheet.clear();
            for (KWSlideShow show : sheet.getSlideShows()) {
                EDSlideShow localShow = new EDSlideShow();
                localShow.copyFromKiwi(show);
                mSlideSheet.add(localShow);
            }
        }
    }

    public void writeToNode(XmlNode xmlNode) {
        if (xmlNode == null) {
            return;
        }
        // An empty sheet writes no element at all, so its active index and count are not saved.
        if (mSlideSheet.size() < 1) {
            return;
        }
        XmlNode item = XmlNode.createNode("SlideSheet");
        xmlNode.addChild(item);
        item.setStringAttribute("ID", String.valueOf(mActSlideIdx));
        item.setStringAttribute("Data", String.valueOf(mTotalCount));
        for (int i = 0;i < mSlideSheet.size();i++) {
            mSlideSheet.get(i).writeXml(item);
        }
    }

    public void writeToSheet(KWSlideSheet sheet) {
        sheet.setActID(mActSlideIdx);
        sheet.setCount(mTotalCount);
        // One slot per show; a show whose copyToKiwi returns false leaves null in its slot, and
        // index still advances so slots keep list positions.
        KWSlideShow[] shows = new KWSlideShow[mSlideSheet.size()];
        int index = 0;
        for (EDSlideShow show : mSlideSheet) {
            KWSlideShow s = new KWSlideShow();
            if (show.copyToKiwi(s)) {
                shows[index] = s;
            }
            index++;
        }
        sheet.setSlideShows(shows);
    }

    /**
     * Linear scan returning the first show with a matching ID, or null if none.
     */
    public EDSlideShow getSlideShowById(int id) {
        for (int i = 0;i < mSlideSheet.size();i++) {
            if (mSlideSheet.get(i).getId() == id) {
                return mSlideSheet.get(i);
            }
        }
        return null;
    }
}
