/*
 * Defines a path segment of type 2 that starts a new subpath at its end point: it moves the
 * drawing path there, writes itself as a MoveTo element with X and Y real children, and reads that
 * element back into its existing end point.
 */
package com.melnoro.edbean.edobject.geometry;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.XmlNode;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPathSegMoveTo extends EDPathSeg {

    public EDPathSegMoveTo(EDPoint endPt, EDPathSegList container){
        super(2, container);
        setEndPt(endPt);
    }

    @Override
    public EDPath appendToPath(EDPath path) {
        if (endPt != null) {
            path.moveTo(endPt.getFloatX(), endPt.getFloatY());
        }
        return path;
    }

    @Override
    public void writeXml(XmlNode root) {
        XmlNode node = XmlNode.createNode("MoveTo");
        root.addChild(node);
        endPt.x.writeXml(node, "X");
        endPt.y.writeXml(node, "Y");
    }

    /**
     * The clone gets a cloned end point but a null container, so it is not linked to any list.
     */
    @Override
    public EDPathSegMoveTo clone() {
        return new EDPathSegMoveTo(endPt.clone(), null);
    }

    /**
     * Called on the MoveTo start tag; steps through every event with next until the MoveTo end
     * tag. Text events have no name and are skipped. X and Y match on both their start and end
     * tags, and the end-tag visit does nothing because EDReal.parseXml returns when there are no
     * attributes.
     */
    public void parseXml(XmlPullParser xmlParser) {
        try {
            int eventType = xmlParser.next();
            while (eventType != XmlPullParser.END_TAG || !"MoveTo".equals(xmlParser.getName())) {
                if (xmlParser.getName() != null) {
                    switch (xmlParser.getName()) {
                        case "X":{
                            endPt.getRealX().parseXml(xmlParser);
                        }
                        break;
                        case "Y":{
                            endPt.getRealY().parseXml(xmlParser);
                        }
                        break;
                    }
                }
                eventType = xmlParser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }
}
