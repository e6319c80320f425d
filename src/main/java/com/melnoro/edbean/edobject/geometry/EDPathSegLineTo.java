/*
 * Describes a straight segment to its end point: it appends a lineTo to a path, writes and reads
 * the end point as an XML LineTo element with X and Y children, and clones without an owner list.
 * Transforms and PathSeg conversion come unchanged from the base segment.
 */
package com.melnoro.edbean.edobject.geometry;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.XmlNode;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPathSegLineTo extends EDPathSeg {

    public EDPathSegLineTo(EDPoint endPt, EDPathSegList owner) {
        super(SegLineTo, owner);
        setEndPt(endPt);
    }

    @Override
    public EDPath appendToPath(EDPath path) {
        // Only the end point is used; the start is wherever the path already stands.
        path.lineTo(endPt.getFloatX(), endPt.getFloatY());
        return path;
    }

    @Override
    public void writeXml(XmlNode node) {
        XmlNode xmlNode = XmlNode.createNode("LineTo");
        node.addChild(xmlNode);
        endPt.x.writeXml(xmlNode, "X");
        endPt.y.writeXml(xmlNode, "Y");
    }

    @Override
    public EDPathSegLineTo clone() {
        // The clone is created with a null owner.
        return new EDPathSegLineTo(endPt.clone(), null);
    }

    public void parseXml(XmlPullParser parser) {
        try {
            int type = parser.next();
            // Loops until the closing LineTo tag, skipping events without a name and sending X and
            // Y to the end point's coordinates.
            while (!(type == XmlPullParser.END_TAG && "LineTo".equals(parser.getName()))) {
                if (parser.getName() == null) {
                    type = parser.next();
                } else {
                    switch (parser.getName()) {
                        case "X":
                            endPt.getRealX().parseXml(parser);
                            break;
                        case "Y":
                            endPt.getRealY().parseXml(parser);
                        // The Y case falls into the empty default, which changes nothing.
                        default:
                    }
                    type = parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }
}
