package com.melnoro.edbean.edobject.geometry;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.PathSeg;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPathSegCurveTo extends EDPathSeg {

    EDPoint ctrlPt1;
    EDPoint ctrlPt2;

    /**
     * The three points are stored as given, not copied, so later edits through the caller's
     * references also change this segment.
     */
    public EDPathSegCurveTo(EDPoint controlPt1, EDPoint controlPt2, EDPoint endPt, EDPathSegList owner) {
        super(SegCurveTo,owner);
        setEndPt(endPt);
        this.ctrlPt1 = controlPt1;
        this.ctrlPt2 = controlPt2;

    }

    /**
     * Writes into the existing ctrlPt1 instead of replacing it, so the point must already exist
     * and other holders of that EDPoint see the change.
     */
    public void setCtrlPt1(PointF ctrlPt) {
        ctrlPt1.setX(ctrlPt.x);
        ctrlPt1.setY(ctrlPt.y);
    }

    public void setCtrlPt2(PointF ctrlPt) {
        ctrlPt2.setX(ctrlPt.x);
        ctrlPt2.setY(ctrlPt.y);
    }

    @Override
    public void writeXml(XmlNode node) {
        // The letters are paired with points: X/Y for the end point, A/B for the first control
        // point and C/D for the second. parseXml matches the same letters, so the two methods must
        // change together.
        XmlNode xmlNode = XmlNode.createNode("CurveTo");
        node.addChild(xmlNode);
        endPt.x.writeXml(xmlNode, "X");
        endPt.y.writeXml(xmlNode, "Y");
        ctrlPt1.x.writeXml(xmlNode,"A");
        ctrlPt1.y.writeXml(xmlNode,"B");
        ctrlPt2.x.writeXml(xmlNode,"C");
        ctrlPt2.y.writeXml(xmlNode,"D");
    }

    @Override
    public EDPath appendToPath(EDPath path) {

        // The three points are read as floats and passed to cubicTo in the order first control,
        // second control, end.
        PointF ctrl1 = new PointF(ctrlPt1.getFloatX(), ctrlPt1.getFloatY());
        PointF ctrl2 = new PointF(ctrlPt2.getFloatX(), ctrlPt2.getFloatY());
        PointF endPtf = new PointF(endPt.getFloatX(), endPt.getFloatY());
        path.cubicTo(ctrl1, ctrl2, endPtf);
        return path;
    }

    @Override
    public void transform(Matrix matrix) {
        // The end point is transformed by the base class, then both control points are transformed
        // by the same matrix, so the whole curve moves together.
        super.transform(matrix);
        ctrlPt1.transform(matrix);
        ctrlPt2.transform(matrix);
    }

    @Override
    public void offsetCtrlPts(float deltaX, float deltaY) {
        ctrlPt1.offset(deltaX,deltaY);
        ctrlPt2.offset(deltaX, deltaY);
    }

    @Override
    public void loadFrom(PathSeg seg) {
        super.loadFrom(seg);

        // Each control coordinate is read only when the source provides it; missing values keep
        // what was there. Unlike the end point in the base class, these read into the existing
        // EDReal objects rather than new ones.
        if (seg.getFirstCtrlPtX() != null) {
            ctrlPt1.x.readFromKWReal(seg.getFirstCtrlPtX());
        }
        if (seg.getFirstCtrlPtY() != null) {
            ctrlPt1.y.readFromKWReal(seg.getFirstCtrlPtY());
        }
        if (seg.getSecondCtrlPtX() != null) {
            ctrlPt2.x.readFromKWReal(seg.getSecondCtrlPtX());
        }
        if (seg.getSecondCtrlPtY() != null) {
            ctrlPt2.y.readFromKWReal(seg.getSecondCtrlPtY());
        }
    }

    @Override
    public void saveTo(PathSeg seg) {
        super.saveTo(seg);
        // Runs after the base call has written the type and end point, and adds the four control
        // coordinates.
        seg.setFirstCtrlPtX(ctrlPt1.x.toKWReal());
        seg.setFirstCtrlPtY(ctrlPt1.y.toKWReal());
        seg.setSecondCtrlPtX(ctrlPt2.x.toKWReal());
        seg.setSecondCtrlPtY(ctrlPt2.y.toKWReal());
    }

    @Override
    public EDPathSegCurveTo asCurveTo() {
        return this;
    }

    @Override
    public void translate(float dx, float dy) {
        endPt.x.offset(dx);
        endPt.y.offset(dy);

        // All three points receive the same offset, so the curve is moved without changing its
        // shape.
        ctrlPt1.x.offset(dx);
        ctrlPt1.y.offset(dy);

        ctrlPt2.x.offset(dx);
        ctrlPt2.y.offset(dy);
    }

    @Override
    public void scaleBy(float scaleX, float scaleY) {
        ctrlPt1.updateRatio(scaleX, scaleY);
        ctrlPt2.updateRatio(scaleX,scaleY);
        endPt.updateRatio(scaleX, scaleY);
    }

    @Override
    public void shiftBy(float deltaX, float deltaY) {
        ctrlPt1.resize(deltaX, deltaY);
        ctrlPt2.resize(deltaX, deltaY);
        endPt.resize(deltaX, deltaY);
    }

    @Override
    public EDPathSegCurveTo clone() {
        // The copy has a null owner, unlike the base clone, which keeps mList.
        return new EDPathSegCurveTo(ctrlPt1.clone(), ctrlPt2.clone(), endPt.clone(), null);
    }

    public PointF getCtrlPt1Point() {
        return ctrlPt1.toPointF();
    }

    public PointF getCtrlPt2Point() {
        return ctrlPt2.toPointF();
    }

    public EDPoint getCtrlPt1() {
        return ctrlPt1;
    }

    public EDPoint getCtrlPt2() {
        return ctrlPt2;
    }

    public void parseXml(XmlPullParser parser) {
        try {
            int type = parser.next();
            // The loop runs until the closing CurveTo tag. Events without a name, such as text,
            // are stepped over. Every named event is sent by its letter to the matching
            // coordinate's parser, and then the parser advances.
            while (!(type == XmlPullParser.END_TAG && "CurveTo".equals(parser.getName()))) {
                if (parser.getName() == null) {
                    type = parser.next();
                } else {
                    switch (parser.getName()) {
                        case "X":
                            endPt.x.parseXml(parser);
                            break;
                        case "Y":
                            endPt.y.parseXml(parser);
                            break;
                        case "A":
                            ctrlPt1.x.parseXml(parser);
                            break;
                        case "B":
                            ctrlPt1.y.parseXml(parser);
                            break;
                        case "C":
                            ctrlPt2.x.parseXml(parser);
                            break;
                        case "D":
                            ctrlPt2.y.parseXml(parser);
                        // No break follows, but the default branch is empty, so falling into it
                        // has no effect.
                        default:
                    }
                    type = parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error stops the loop, and any coordinates already read keep their new
            // values.
            e.printStackTrace();
        }
    }
}
