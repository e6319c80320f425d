/*
 * Holds the geometry of a theme item: a mode, four edge values, a width and height, tail width and
 * height, a miter, and a list of path segment lists. parseGeometries fills these from a Geometries
 * XML element and its Geometry children. copyFrom replaces every field with the values of another
 * instance. getSegLists hands out the segment-list Vector itself, and parsing appends to it
 * without clearing it first.
 */
package com.melnoro.edbean.edobject.theme;

import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDThemeGeometry {
    /**
     * Kept only in source, so it leaves no trace at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Mode values. Parsing stores whatever integer the Mode attribute carries, without checking it
     * against these four.
     */
    public static final int TGM_WHF = 0;
    public static final int TGM_WHRHF = 1;
    public static final int TGM_WHEqual = 2;
    public static final int TGM_WRHR = 3;

    /**
     * These defaults hold until parsing or copyFrom overwrites them: mode TGM_WHF, each edge 1, a
     * size of 200 by 100, and tail sizes and miter of 0.
     */
    int mId = 0;
    int mMode = TGM_WHF;
    float mLeft = 1f;
    float mRight = 1f;
    float mTop = 1f;
    float mBottom = 1f;
    float mWidth = 200f;
    float mHeight = 100f;
    public float tailWidth;
    public float tailHeight;
    public float miter;
    Vector<EDPathSegList> segLists = new Vector<>();

    /**
     * Clears this instance's lists first, so any earlier segment lists are dropped. Null entries
     * in the source are skipped, so a source holding 3 lists, one of them null, leaves 2 here.
     * Each kept list is a new EDPathSegList built from the source list.
     */
    public void copyFrom(EDThemeGeometry geometry){
        segLists.clear();
        for(int i = 0;i < geometry.segLists.size();i++){
            if(geometry.segLists.get(i) != null){
                EDPathSegList temp = new EDPathSegList(geometry.segLists.get(i));
                segLists.add(temp);
            }
        }
        mId = geometry.mId;
        mMode = geometry.mMode;
        mLeft = geometry.mLeft;
        mRight = geometry.mRight;
        mTop = geometry.mTop;
        mBottom = geometry.mBottom;
        mWidth = geometry.mWidth;
        mHeight = geometry.mHeight;
        tailHeight = geometry.tailHeight;
        tailWidth = geometry.tailWidth;
        miter = geometry.miter;
    }

    public void clearSegLists() {
        segLists.clear();
    }

    public int getSegListCount() {
        return segLists.size();
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes alter this geometry.
     */
    public Vector getSegLists() {
        return segLists;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    /**
     * Expects the parser at or before the Geometries start tag, and stops on its end tag, leaving
     * the parser there. Attributes not listed below are ignored. ID and Mode go through
     * Integer.parseInt, whose NumberFormatException is not caught here. Segment lists are
     * appended, so a second call adds to the lists already held.
     */
    public void parseGeometries(XmlPullParser parser) {
        try {
            while (parser.getEventType() != XmlPullParser.END_TAG
                    || !"Geometries".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null) {
                    if (parser.getName().equals("Geometries")) {
                        int l = parser.getAttributeCount();
                        for (int i = 0; i < l; i++) {
                            switch (parser.getAttributeName(i)) {
                                case "ID":
                                    mId = Integer.parseInt(parser.getAttributeValue(i));
                                    break;
                                case "Mode":
                                    mMode = Integer.parseInt(parser.getAttributeValue(i));
                                    break;
                                case "Left":
                                    mLeft = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                    break;
                                case "Top":
                                    mTop = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                    break;
                                case "Right":
                                    mRight = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                    break;
                                case "Bottom":
                                    mBottom = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                    break;
                                case "Width":
                                    mWidth = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                    break;
                                case "Height":
                                    mHeight = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                    break;
                                case "TailWidth":
                                    tailWidth = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                    break;
                                case "TailHeight":
                                    tailHeight = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                    break;
                                case "Miter":
                                    miter = StringUtils.parseFloatSafe(parser.getAttributeValue(i));
                                    break;
                            }
                        }
                    } else if (parser.getName().equals("Geometry")) {
                        // Each Geometry element gets its own list, parsed by
                        // EDPathSegList.parseXml from the current position. The loop's next() then
                        // moves on from wherever that call leaves the parser.
                        EDPathSegList segList = new EDPathSegList();
                        segList.parseXml(parser);
                        segLists.add(segList);
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
