/*
 * Holds one slide page: its auto flag, name, referenced ID and type, scroll rate, zoom, and an
 * EDSlideDataCollection with page pin, page size and shape entries. parseXml and readFromPage fill
 * it from a SlidePage XML element or a KWSlidePage, and writeToNode and writeToPage write it back
 * out. The XML writer emits every page attribute. The KWSlidePage writer skips values left at
 * zero, empty or false, and readFromPage copies only present fields, so the receiver's defaults
 * stand for those. Both readers append shape entries to the existing list without clearing it.
 */
package com.melnoro.edbean.edobject.slide;

import android.graphics.PointF;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.ed_float.EDFloatNote;
import com.melnoro.edbean.kiwi.KWSlideData;
import com.melnoro.edbean.kiwi.KWSlidePage;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 幻灯片一页的数据结构。
 */
public class EDSlidePage {
    private boolean mIsAuto = false;
    private String mName = "";
    private int mRefID = 0;
    private int mRefType = 0;
    /**
     * Scroll rate pair; XML keeps x and y as separate ScrollX and ScrollY attributes.
     */
    private final PointF mScrollRate = new PointF();
    private float mZoom = 1f;
    private float mInitialZoom =1f;
    /**
     * Pin point, page size and shape entries live in this collection rather than in page fields;
     * the code below mutates them in place through its getters.
     */
    private final EDSlideDataCollection mSlideData = new EDSlideDataCollection();
    private final List<EDFloatNote> staticNoteTips = new ArrayList<>();
    /**
     * Walks events from the current position until the SlidePage end tag. Page attributes come
     * from the SlidePage start tag, and each nested Shape start tag yields one entry. Other
     * elements are skipped, and exceptions are printed, keeping whatever was set before the
     * failure.
     */
    public void parseXml(XmlPullParser xmlParser) {

        try {
            // The event type is tested first, so getName() is called here only on end tags, which
            // always carry a name.
            while ((!(xmlParser.getEventType() == XmlPullParser.END_TAG
                    && xmlParser.getName().equals("SlidePage"))))
            {
                // The null check matters because a switch on a null String throws a
                // NullPointerException; non-start events only advance the parser.
                if (xmlParser.getEventType() == XmlPullParser.START_TAG
                        && xmlParser.getName() != null) {
                    switch (xmlParser.getName()) {
                        case "SlidePage":
                            for (int i = 0;i < xmlParser.getAttributeCount();i++) {
                                if (xmlParser.getAttributeName(i).equals("ID")) {
                                    String id = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(id)) {
                                        // Integer attributes may come in float form; the text
                                        // before the first dot is parsed, e.g. "12.0" gives 12 and
                                        // "-3.9" gives -3. The same truncation is used for Flag,
                                        // Type, Width, Height and the Shape attributes.
                                        int index = id.indexOf(".");
                                        if (index >= 0) {
                                            id = id.substring(0, index);
                                        }
                                        mRefID = Integer.parseInt(id);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("Flag")) {
                                    String isAuto = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(isAuto)) {
                                        int index = isAuto.indexOf(".");
                                        if (index >= 0) {
                                            isAuto = isAuto.substring(0, index);
                                        }
                                        // Any integer part other than 1, e.g. "0" or "2.0", leaves
                                        // the page non-auto.
                                        mIsAuto = Integer.parseInt(isAuto) == 1;
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("Name")) {
                                    mName = xmlParser.getAttributeValue(i);
                                } else if (xmlParser.getAttributeName(i).equals("Type")) {
                                    String type = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(type)) {
                                        int index = type.indexOf(".");
                                        if (index >= 0) {
                                            type = type.substring(0, index);
                                        }
                                        mRefType = Integer.parseInt(type);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("ScrollX")) {
                                    String scrollX = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(scrollX)) {
                                        // Scroll, zoom and pin values are parsed as floats without
                                        // truncation, so fractions are kept.
                                        mScrollRate.x = StringUtils.parseFloatSafe(scrollX);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("ScrollY")) {
                                    String scrollY = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(scrollY)) {
                                        mScrollRate.y = StringUtils.parseFloatSafe(scrollY);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("Zoom")) {
                                    String zoom = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(zoom)) {
                                        mZoom = StringUtils.parseFloatSafe(zoom);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("X")) {
                                    String x = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(x)) {
                                        // X and Y set the page pin held in mSlideData, not a field
                                        // of this page.
                                        mSlideData.getPagePin().x = StringUtils.parseFloatSafe(x);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("Y")) {
                                    String y = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(y)) {
                                        mSlideData.getPagePin().y = StringUtils.parseFloatSafe(y);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("Width")) {
                                    String width = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(width)) {
                                        int index = width.indexOf(".");
                                        if (index >= 0) {
                                            width = width.substring(0, index);
                                        }
                                        mSlideData.getPageSize()[0] = Integer.parseInt(width);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("Height")) {
                                    String height = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(height)) {
                                        int index = height.indexOf(".");
                                        if (index >= 0) {
                                            height = height.substring(0, index);
                                        }
                                        mSlideData.getPageSize()[1] = Integer.parseInt(height);
                                    }
                                }
                            }
                            break;
                        case "Shape":
                            // Each Shape start tag yields a new entry appended after any already
                            // in the list; attributes it lacks stay at 0 or false.
                            EDSlideData data = new EDSlideData();
                            for (int i = 0;i < xmlParser.getAttributeCount();i++) {
                                if (xmlParser.getAttributeName(i).equals("ID")) {
                                    String id = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(id)) {
                                        int index = id.indexOf(".");
                                        if (index >= 0) {
                                            id = id.substring(0, index);
                                        }
                                        data.mId = Integer.parseInt(id);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("Toggle")) {
                                    String toggle = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(toggle)) {
                                        int index = toggle.indexOf(".");
                                        if (index >= 0) {
                                            toggle = toggle.substring(0, index);
                                        }
                                        data.mToggleId = Integer.parseInt(toggle);
                                    }
                                } else if (xmlParser.getAttributeName(i).equals("Toggler")) {
                                    String toggler = xmlParser.getAttributeValue(i);
                                    if (!TextUtils.isEmpty(toggler)) {
                                        int index = toggler.indexOf(".");
                                        if (index >= 0) {
                                            toggler = toggler.substring(0, index);
                                        }
                                        // Toggler is true only when the integer part is 1, e.g.
                                        // "1" or "1.0".
                                        data.mToggler = Integer.parseInt(toggler) == 1;
                                    }
                                }
                            }
                            mSlideData.getDatas().add(data);
                            break;
                    }
                }
                // Advances after every event, including handled start tags, so each element's
                // attributes are read once.
                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only fields the page reports as set (non-null underscore getters, non-empty name);
     * everything else keeps its current value.
     */
    public void readFromPage(KWSlidePage page) {
        if (page._getIsAuto() != null) {
            // The presence of IsAuto, not its value, turns the flag on; writeToPage sets it only
            // when true, so a round trip keeps it.
            mIsAuto = true;
        }
        if (!TextUtils.isEmpty(page.getName())) {
            mName = page.getName();
        }
        if (page._getRefID() != null) {
            // Long IDs and sizes are narrowed to int by cast, so out-of-range values wrap.
            mRefID = (int)page.getRefID();
        }
        if (page._getRefType() != null) {
            mRefType = page.getRefType();
        }
        if (page._getScrollRateX() != null) {
            mScrollRate.x = page.getScrollRateX();
        }
        if (page._getScrollRateY() != null) {
            mScrollRate.y = page.getScrollRateY();
        }
        if (page._getZoom() != null) {
            mZoom = page.getZoom();
        }
        if (page._getPagePinX() != null) {
            mSlideData.getPagePin().x = page.getPagePinX();
        }
        if (page._getPagePinY() != null) {
            mSlideData.getPagePin().y = page.getPagePinY();
        }
        if (page._getWidth() != null) {
            mSlideData.getPageSize()[0] = (int)page.getWidth();
        }
        if (page._getHeight() != null) {
            mSlideData.getPageSize()[1] = (int)page.getHeight();
        }
        // Each KWSlideData becomes a new entry appended to the current list; as with IsAuto,
        // presence of IsToggler means true.
        if (page.getSlideDatas() != null) {
            for (KWSlideData data: page.getSlideDatas()){
                EDSlideData sData = new EDSlideData();
                if (data._getId() != null) {
                    sData.mId = (int)data.getId();
                }
                if (data._getToggleID()!=null) {
                    sData.mToggleId = (int)data.getToggleID();
                }
                if (data._getIsToggler() != null) {
                    sData.mToggler = true;
                }
                mSlideData.getDatas().add(sData);
            }
        }
    }

    /**
     * Adds one SlidePage child carrying every page attribute, defaults included, then one Shape
     * child per entry in list order. Numbers go through String.valueOf, so floats appear as e.g.
     * "1.0", which parseXml reads back.
     */
    public void writeToNode(XmlNode xmlNode) {
        XmlNode item = XmlNode.createNode("SlidePage");
        xmlNode.addChild(item);
        // "1" or "0" is the form parseXml maps back to true or false.
        item.setStringAttribute("Flag", mIsAuto ? "1": "0");
        item.setStringAttribute("Name", mName);
        item.setStringAttribute("ID", String.valueOf(mRefID));
        item.setStringAttribute("Type", String.valueOf(mRefType));
        item.setStringAttribute("ScrollX", String.valueOf(mScrollRate.x));
        item.setStringAttribute("ScrollY", String.valueOf(mScrollRate.y));
        item.setStringAttribute("Zoom", String.valueOf(mZoom));
        item.setStringAttribute("X", String.valueOf(mSlideData.getPagePin().x));
        item.setStringAttribute("Y", String.valueOf(mSlideData.getPagePin().y));
        item.setStringAttribute("Width", String.valueOf(mSlideData.getPageSize()[0]));
        item.setStringAttribute("Height", String.valueOf(mSlideData.getPageSize()[1]));
        for (int i = 0;i < mSlideData.getDatas().size();i++) {
            XmlNode subItem = XmlNode.createNode("Shape");
            item.addChild(subItem);
            subItem.setStringAttribute("ID", String.valueOf(((EDSlideData) mSlideData.getDatas().get(i)).mId));
            // Toggle is omitted for 0 and Toggler when false, matching the defaults parseXml
            // leaves for a missing attribute.
            if (((EDSlideData) mSlideData.getDatas().get(i)).mToggleId != 0) {
                subItem.setStringAttribute("Toggle", String.valueOf(((EDSlideData) mSlideData.getDatas().get(i)).mToggleId));
            }
            if (((EDSlideData) mSlideData.getDatas().get(i)).mToggler) {
                subItem.setStringAttribute("Toggler", "1");
            }
        }
    }
    /**
     * Sets only non-default values, so fields left at zero, empty or false stay unset on the page.
     */
    public void writeToPage(KWSlidePage page) {
        if (mIsAuto) {
            page.setIsAuto(true);
        }
        if (!TextUtils.isEmpty(mName)) {
            page.setName(mName);
        }
        if (mRefID != 0) {
            page.setRefID(mRefID);
        }
        if (mRefType != 0) {
            page.setRefType(mRefType);
        }
        // Scroll and pin are written as pairs: if either coordinate is non-zero both are set, e.g.
        // scroll (0, 0.5) sets X to 0 and Y to 0.5.
        if (mScrollRate.x != 0 || mScrollRate.y != 0) {
            page.setScrollRateX(mScrollRate.x);
            page.setScrollRateY(mScrollRate.y);
        }
        // Zoom is skipped only when within 0.00001 of zero; the default 1 is always written.
        if (Math.abs(mZoom) > 0.00001f) {
            page.setZoom(mZoom);
        }
        if (mSlideData.getPagePin().x != 0 || mSlideData.getPagePin().y != 0) {
            page.setPagePinX(mSlideData.getPagePin().x);
            page.setPagePinY(mSlideData.getPagePin().y);
        }
        // Width and height are set even when 0, because the size array exists from construction.
        if (mSlideData.getPageSize() != null) {
            page.setWidth(mSlideData.getPageSize()[0]);
            page.setHeight(mSlideData.getPageSize()[1]);
        }
        // An empty shape list leaves SlideDatas unset rather than setting an empty array.
        if (mSlideData.getDatas().size() >0) {
            KWSlideData[] sDatas = new KWSlideData[mSlideData.getDatas().size()];
            for (int i = 0; i < mSlideData.getDatas().size(); i++) {
                // Entries are converted in list order; the id is always set, while toggle ID and
                // toggler are set only when non-default.
                EDSlideData in = (EDSlideData) mSlideData.getDatas().get(i);
                sDatas[i] = new KWSlideData();
                sDatas[i].setId(in.mId);
                if (in.mToggleId != 0) {
                    sDatas[i].setToggleID(in.mToggleId);
                }
                if (in.mToggler) {
                    sDatas[i].setIsToggler(true);
                }
            }
            page.setSlideDatas(sDatas);
        }
    }

    public int getRefID() {
        return mRefID;
    }
}
