/*
 * Holds the list of slide IDs a shape belongs to plus an icon position, and moves them between
 * three forms. In XML, parseXml reads them from a Slide element and writeToNode writes one. On a
 * KWObject, readFromObject and writeToObject do the same, and copyFrom or clone pass them to
 * another instance. The IDs travel as one semicolon-joined V attribute in XML and as a long array
 * on the KWObject. Both writers share one rule: nothing is written when the ID list is empty or
 * flag has bit 0x20000 set.
 */
package com.melnoro.edbean.edobject.slide;

import android.graphics.PointF;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 图形所属的幻灯片ID列表及图标位置。
 */
public class EDSlideIDSheet implements Cloneable {
    private final PointF mIconPos = new PointF();
    private final List<Integer> mSlideIDs = new ArrayList<>();

    /**
     * Replaces this sheet's IDs and icon position with other's values; the list and point objects
     * themselves are not shared afterward.
     */
    public void copyFrom(EDSlideIDSheet other){
        mSlideIDs.clear();
        mSlideIDs.addAll(other.mSlideIDs);
        mIconPos.set(other.mIconPos);
    }

    public void clearSlideIDs(){
        mSlideIDs.clear();
    }

    @Override
    public EDSlideIDSheet clone(){
        EDSlideIDSheet dest = new EDSlideIDSheet();
        dest.mSlideIDs.addAll(mSlideIDs);
        dest.mIconPos.set(mIconPos);
        return dest;
    }

    public int getSlideCount(){
        return mSlideIDs.size();
    }

    /**
     * Expects the parser at or before a Slide start tag and advances it until the Slide end tag,
     * where it leaves it; read or parse errors are printed and end the read with whatever was set
     * so far.
     */
    public void parseXml(XmlPullParser xmlParser) {
        try {
            while ((!(xmlParser.getEventType() == XmlPullParser.END_TAG
                    && "Slide".equals(xmlParser.getName()))))
            {
                if (xmlParser.getEventType() == XmlPullParser.START_TAG
                        && xmlParser.getName() != null) {
                    switch (xmlParser.getName()) {
                        case "Slide":
                            for (int i = 0;i < xmlParser.getAttributeCount();i++) {
                                if ("ICX".equals(xmlParser.getAttributeName(i))) {
                                    mIconPos.x = StringUtils.parseFloatSafe(xmlParser.getAttributeValue(i));
                                } else if ("ICY".equals(xmlParser.getAttributeName(i))) {
                                    mIconPos.y = StringUtils.parseFloatSafe(xmlParser.getAttributeValue(i));
                                } else if ("V".equals(xmlParser.getAttributeName(i))) {
                                    String vStr = xmlParser.getAttributeValue(i);
                                    // An empty or missing V keeps the current IDs; otherwise, e.g.
                                    // "3;7;12" replaces them with [3, 7, 12].
                                    if (!TextUtils.isEmpty(vStr)){
                                        String[] ids = vStr.split("[;]");
                                        mSlideIDs.clear();
                                        for (String id : ids) {
                                            mSlideIDs.add(Integer.valueOf(id));
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fields the object reports as present overwrite current values; each long ID is narrowed
     * to int by cast, so out-of-range values wrap.
     */
    public void readFromObject(KWObject obj) {
        if (obj._getIconPosX() != null) {
            mIconPos.x = obj.getIconPosX();
        }
        if (obj._getIconPosY() != null) {
            mIconPos.y = obj.getIconPosY();
        }
        if (obj.getSlideIDs()!=null) {
            mSlideIDs.clear();
            for (long value: obj.getSlideIDs()){
                mSlideIDs.add((int)value);
            }
        }
    }

    public void writeToNode(XmlNode xmlNode, int flag) {
        //有幻灯片ID且未设置0x20000标志时才写出
        if (mSlideIDs.size()>0 && (flag & 0x20000) == 0) {
            XmlNode item = XmlNode.createNode("Slide");
            xmlNode.addChild(item);
            item.setStringAttribute("ICX", String.valueOf(mIconPos.x));
            item.setStringAttribute("ICY", String.valueOf(mIconPos.y));
            StringBuilder strB = new StringBuilder();
            // Puts ';' only between items, e.g. [3, 7] gives "3;7", the form parseXml splits back.
            for (int i=0;i<mSlideIDs.size();i++) {
                strB.append(mSlideIDs.get(i));
                if (i<mSlideIDs.size()-1) {
                    strB.append(";");
                }
            }
            if (!TextUtils.isEmpty(strB.toString())) {
                item.setStringAttribute("V", strB.toString());
            }
        }
    }

    public void writeToObject(KWObject kwObj, int flag) {
        if (mSlideIDs.isEmpty() || (flag & 0x20000) != 0) {
            return;
        }
        // A (0,0) icon position is left off the object, so readFromObject on it keeps the
        // receiving sheet's current icon position.
        if (!mIconPos.equals(0f,0f)) {
            kwObj.setIconPosX(mIconPos.x);
            kwObj.setIconPosY(mIconPos.y);
        }
        int slideCount = mSlideIDs.size();
        if (slideCount >0) {
            long[] idArr = new long[slideCount];
            for (int i = 0;i < slideCount;i++) {
                idArr[i] = mSlideIDs.get(i);
            }
            kwObj.setSlideIDs(idArr);
        }
    }
}
