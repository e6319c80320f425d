/*
 * Describes an ellipse segment whose end point serves as the centre and whose two EDReal radii
 * give its horizontal and vertical extent. It adds the ellipse to a path through its bounding
 * rectangle and converts the radii alongside the centre for XML, PathSeg load and save, scaling,
 * shifting and cloning.
 */
package com.melnoro.edbean.edobject.geometry;

import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.PathSeg;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPathSegEllipse extends EDPathSeg {

    EDReal radiusX;
    EDReal radiusY;

    public EDPathSegEllipse(EDPoint pt, EDReal radiusX, EDReal radiusY, EDPathSegList owner) {
        super(SegEllipse,owner);
        setEndPt(pt);
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public EDPath appendToPath(EDPath path) {
        // The bounding box is the centre plus or minus each radius. For example, centre (10,20)
        // with rx 5 and ry 3 gives RectF(5,17,15,23).
        path.addEllipse(new RectF(endPt.getFloatX() - radiusX.getValue(),
                endPt.getFloatY() - radiusY.getValue(),
                endPt.getFloatX() + radiusX.getValue(),
                endPt.getFloatY() + radiusY.getValue()));
        return path;
    }

    @Override
    public void loadFrom(PathSeg seg) {
        super.loadFrom(seg);

        // A radius is read only when present; otherwise the current value is kept.
        if (seg.getRadiusPtX() != null) {
            radiusX.readFromKWReal(seg.getRadiusPtX());
        }
        if (seg.getRadiusPtY() != null) {
            radiusY.readFromKWReal(seg.getRadiusPtY());
        }
    }

    @Override
    public void writeXml(XmlNode node) {
        XmlNode xmlNode = XmlNode.createNode("Ellipse");
        node.addChild(xmlNode);
        endPt.x.writeXml(xmlNode, "X");
        endPt.y.writeXml(xmlNode, "Y");
        // A and B are the radius tags that parseXml matches.
        radiusX.writeXml(xmlNode, "A");
        radiusY.writeXml(xmlNode, "B");
    }

    @Override
    public void saveTo(PathSeg seg) {
        super.saveTo(seg);
        seg.setRadiusPtX(getRadiusX().toKWReal());
        seg.setRadiusPtY(getRadiusY().toKWReal());
    }

    @Override
    public EDPathSegEllipse asEllipse() {
        return this;
    }

    @Override
    public void scaleBy(float scaleX, float scaleY) {
        endPt.updateRatio(scaleX,scaleY);
        // Both radii are given both scale factors; each EDReal decides how to apply them.
        radiusX.updateRatio(scaleX,scaleY);
        radiusY.updateRatio(scaleX,scaleY);
    }

    @Override
    public void shiftBy(float deltaX, float deltaY) {
        endPt.resize(deltaX, deltaY);
        // The centre is resized like any point, while the radii go through resolveValue with the
        // same deltas.
        radiusX.resolveValue(deltaX, deltaY);
        radiusY.resolveValue(deltaX, deltaY);
    }

    @Override
    public EDPathSegEllipse clone() {
        // The copy has no owner list.
        return new EDPathSegEllipse(endPt.clone(), radiusX.clone(), radiusY.clone(), null);
    }

    public EDReal getRadiusX() {
        return radiusX;
    }

    public EDReal getRadiusY() {
        return radiusY;
    }

    public void parseXml(XmlPullParser parser) {
        try {
            int type = parser.next();
            // The loop runs until the closing Ellipse tag, skips events without a name, and sends
            // X/Y to the centre and A/B to the radii.
            while (!(type == XmlPullParser.END_TAG && "Ellipse".equals(parser.getName()))) {
                if (parser.getName() == null) {
                    type = parser.next();
                } else {
                    switch (parser.getName()) {
                        case "X":
                            endPt.getRealX().parseXml(parser);
                            break;
                        case "Y":
                            endPt.getRealY().parseXml(parser);
                            break;
                        case "A":
                            radiusX.parseXml(parser);
                            break;
                        case "B":
                            radiusY.parseXml(parser);
                            break;
                        default:
                    }
                    type = parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error ends the loop with the values read so far kept.
            e.printStackTrace();
        }
    }
}
