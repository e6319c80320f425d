/*
 * Holds an ordered list of path segments (move-to, line-to, curve-to, ellipse) plus closed,
 * no-fill and no-line flags, and converts that geometry between a KW PathSegList, flat integer and
 * real vectors, XML Geometry elements and EDPath drawing paths. Readers append new segments built
 * with this list as their container, choosing the segment class from a numeric type code: 2 move,
 * 3 line, 4 curve and 5 ellipse in the vector and KW forms. The vector writer and reader must
 * agree on one layout: three flag integers, then for each segment a type integer followed by its
 * point and real values. Geometry edits such as translate, scale and matrix transform are passed
 * to each segment in turn.
 */
package com.melnoro.edbean.edobject.geometry;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.PathSeg;
import com.melnoro.edbean.kiwi.PathSegList;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDPathSegList implements Cloneable {
    /**
     * Segments in drawing order; dispose sets this to null, after which any method that touches
     * the list fails.
     */
    Vector<EDPathSeg> pathSegs;
    /**
     * When true, path output ends with closePath and XML writes Closed="1"; a new list starts
     * false, but reset and dispose set it true.
     */
    boolean closed;
    /**
     * Together with mNoFill, this flag is only copied, read and written here; nothing in this
     * class draws with it.
     */
    boolean mNoLine;
    boolean mNoFill;

    public EDPathSegList() {
        pathSegs = new Vector<>();
    }

    /**
     * Deep-copies by cloning each segment; null entries and null clones are dropped, so the copy
     * can hold fewer segments than other. A cloned move-to segment has a null container, and
     * nothing here links it to this list.
     */
    public EDPathSegList(EDPathSegList other) {
        pathSegs = new Vector<>();
        for (int i = 0; i < other.pathSegs.size(); i++) {
            if (other.pathSegs.get(i) != null) {
                EDPathSeg temp = other.pathSegs.get(i).clone();
                if (temp != null) {
                    pathSegs.add(temp);
                }
            }
        }
        closed = other.closed;
        mNoLine = other.mNoLine;
        mNoFill = other.mNoFill;
    }

    public void clearSegs() {
        pathSegs.clear();
    }

    /**
     * Returns null instead of throwing for an index outside 0..size()-1, e.g. getSeg(-1) or
     * getSeg(size()).
     */
    public EDPathSeg getSeg(int i) {
        if (i < pathSegs.size() && i >= 0) {
            return pathSegs.elementAt(i);
        } else
            return null;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isEmpty() {
        return pathSegs.size() == 0;
    }

    public boolean isNoFill() {
        return mNoFill;
    }

    public boolean isNoLine() {
        return mNoLine;
    }

    /**
     * Returns to an empty geometry, except that closed becomes true, whereas the no-argument
     * constructor leaves it false.
     */
    public void reset() {
        closed = true;
        mNoLine = false;
        mNoFill = false;
        clearSegs();
    }

    /**
     * Same deep copy as the copy constructor but into this object: the old segments are cleared
     * first and all three flags are overwritten.
     */
    public void copyFrom(EDPathSegList other) {
        pathSegs.clear();
        for (int i = 0; i < other.pathSegs.size(); i++) {
            if (other.pathSegs.get(i) != null) {
                EDPathSeg temp = other.pathSegs.get(i).clone();
                if (temp != null) {
                    pathSegs.add(temp);
                }
            }
        }
        closed = other.closed;
        mNoLine = other.mNoLine;
        mNoFill = other.mNoFill;
    }

    /**
     * Adds to the current state rather than replacing it: a flag is only switched on when its KW
     * field is present, never off, and segments are appended after existing ones. Call reset first
     * to load into an empty list.
     */
    public void loadFromKWPathSegList(PathSegList other) {
        if (other._getIsClosed() != null) {
            setClosed(true);
        }
        if (other._getIsNoFill() != null) {
            mNoFill = true;
        }
        if (other._getIsNoLine() != null) {
            mNoLine = true;
        }
        if (other.getPathSegs() != null) {
            for (PathSeg seg : other.getPathSegs()) {
                // Segments with no type are skipped; a sanitized type that matches none of the
                // cases adds nothing.
                if (seg._getType() != null) {
                    int segType = EDPathSeg.sanitizeType((int) seg.getType());
                    switch (segType) {
                        case 2: {
                            EDPathSeg temp = new EDPathSegMoveTo(new EDPoint(), this);
                            temp.loadFrom(seg);
                            pathSegs.add(temp);
                        }
                        break;
                        case 3: {
                            EDPathSeg temp = new EDPathSegLineTo(new EDPoint(), this);
                            temp.loadFrom(seg);
                            pathSegs.add(temp);
                        }
                        break;
                        case 4: {
                            EDPathSegCurveTo temp = new EDPathSegCurveTo(new EDPoint(), new EDPoint(), new EDPoint(), this);
                            temp.loadFrom(seg);
                            pathSegs.add(temp);
                        }
                        break;
                        case 5: {
                            EDPathSegEllipse temp = new EDPathSegEllipse(new EDPoint(), new EDReal(), new EDReal(), this);
                            temp.loadFrom(seg);
                            pathSegs.add(temp);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds a new list using the same deep-copy rules as the copy constructor, dropping null
     * entries and null clones.
     */
    public EDPathSegList copy() {
        EDPathSegList result = new EDPathSegList();
        for (int i = 0; i < pathSegs.size(); i++) {
            if (pathSegs.get(i) != null) {
                EDPathSeg temp = pathSegs.get(i).clone();
                if (temp != null) {
                    result.pathSegs.add(temp);
                }
            }
        }
        result.closed = closed;
        result.mNoLine = mNoLine;
        result.mNoFill = mNoFill;
        return result;
    }

    /**
     * Unlike copy, adds every cloned entry without checking for null, so the result has the same
     * segment count and positions as this list.
     */
    @Override
    public EDPathSegList clone() {
        EDPathSegList result = new EDPathSegList();
        result.closed = closed;
        result.mNoFill = mNoFill;
        result.mNoLine = mNoLine;

        for (int i = 0; i < pathSegs.size(); i++) {
            result.pathSegs.add(pathSegs.get(i).clone());
        }
        return result;
    }

    /**
     * Releases each segment and then drops the vector; the object must not be used afterwards
     * because pathSegs is null.
     */
    public void dispose() {
        closed = true;
        mNoLine = false;
        mNoFill = false;
        if (pathSegs != null) {
            for (EDPathSeg seg : pathSegs) {
                seg.release();
            }
            pathSegs.clear();
            pathSegs = null;
        }
    }


    /**
     * Reads one geometry in the layout writeToVectors produces. ip[0] and rp[0] are cursors into
     * integers and reals, shared with every point and real read and advanced in place, so the
     * caller can carry on after this geometry. The caller supplies numSegs because the vectors
     * hold no segment count. Example: a line-to consumes 3 integers (its type, then the behaviors
     * of x and y) and 4 reals (the value and ratio of x and of y).
     */
    public void readFromVectors(Vector integers, Vector reals, int[] ip, int[] rp
            , int numSegs) {
        // Flag order closed, noFill, noLine must match writeToVectors; any value other than 1
        // reads as false.
        closed = ((Integer) integers.get(ip[0]++)).intValue() == 1;
        mNoFill = ((Integer) integers.get(ip[0]++)).intValue() == 1;
        mNoLine = ((Integer) integers.get(ip[0]++)).intValue() == 1;

        for (int i = 0; i < numSegs; i++) {
            int segType = EDPathSeg.sanitizeType((Integer) integers.get(ip[0]++));
            EDPathSeg temp = null;
            // Each case must read its fields in the order writeToVectors writes them: the end
            // point first, then the two control points or the two radii.
            switch (segType) {
                case 2: {
                    temp = new EDPathSegMoveTo(new EDPoint(), this);
                    temp.getEndPtRef().readFromVectors(integers, reals, ip, rp);
                    addSeg(temp);
                }
                break;
                case 3: {
                    temp = new EDPathSegLineTo(new EDPoint(), this);
                    temp.getEndPtRef().readFromVectors(integers, reals, ip, rp);
                    addSeg(temp);
                }
                break;
                case 4: {
                    EDPathSegCurveTo temCurveTo = new EDPathSegCurveTo(new EDPoint(), new EDPoint(), new EDPoint(), this);
                    temCurveTo.getEndPtRef().readFromVectors(integers, reals, ip, rp);
                    temCurveTo.getCtrlPt1().readFromVectors(integers, reals, ip, rp);
                    temCurveTo.getCtrlPt2().readFromVectors(integers, reals, ip, rp);
                    addSeg(temCurveTo);
                }
                break;
                case 5: {
                    EDPathSegEllipse temEllipse = new EDPathSegEllipse(new EDPoint(), new EDReal(), new EDReal(), this);
                    temEllipse.getEndPtRef().readFromVectors(integers, reals, ip, rp);
                    temEllipse.getRadiusX().readFromVectors(integers, reals, ip, rp);
                    temEllipse.getRadiusY().readFromVectors(integers, reals, ip, rp);
                    addSeg(temEllipse);
                }
                break;
            }
        }

    }

    /**
     * Appends a Geometry child: Closed is always written as 1 or 0, NoFill and NoLine only when
     * set, then each non-null segment as its own child element.
     */
    public void writeXml(XmlNode parentNode) {
        XmlNode xmlNode = XmlNode.createNode("Geometry");
        parentNode.addChild(xmlNode);
        xmlNode.attrMap.put("Closed", closed ? "1" : "0");
        if (mNoFill) {
            xmlNode.attrMap.put("NoFill", "1");
        }
        if (mNoLine) {
            xmlNode.attrMap.put("NoLine", "1");
        }
        for (int i = 0; i < pathSegs.size(); i++) {
            EDPathSeg temp = pathSegs.elementAt(i);
            if (temp != null) {
                temp.writeXml(xmlNode);
            }
        }
    }

    /**
     * Expects the parser on the Geometry start tag. It reads the flag attributes, then walks tags
     * up to the matching Geometry end tag and appends a segment for each recognized child. Absent
     * attributes leave their flags unchanged. On a parse or I/O error the stack trace is printed
     * and segments already read stay in the list.
     */
    public void parseXml(XmlPullParser xmlParser) {
        try {
            for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                if ("Closed".equals(xmlParser.getAttributeName(i))) {
                    closed = xmlParser.getAttributeValue(i).equals("1");
                } else if ("NoFill".equals(xmlParser.getAttributeName(i))) {
                    mNoFill = xmlParser.getAttributeValue(i).equals("1");
                } else if ("NoLine".equals(xmlParser.getAttributeName(i))) {
                    mNoLine = xmlParser.getAttributeValue(i).equals("1");
                }
            }
            // nextTag skips whitespace text but throws on other text; each segment's parseXml has
            // to leave the parser on its own end tag so this call moves on to the next sibling.
            int eventType = xmlParser.nextTag();
            while (eventType != XmlPullParser.END_TAG || !"Geometry".equals(xmlParser.getName())) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if (xmlParser.getName() != null) {
                            // Tag names map here to local codes 0 to 3, not to the 2 to 5 segment
                            // types used by the vector and KW readers; an unknown name stays -1
                            // and adds nothing.
                            int type = -1;
                            switch (xmlParser.getName()) {
                                case "MoveTo":
                                    type = 0;
                                    break;
                                case "LineTo":
                                    type = 1;
                                    break;
                                case "CurveTo":
                                    type = 2;
                                    break;
                                case "Ellipse":
                                    type = 3;
                                    break;
                            }
                            switch (type) {
                                case 0: {
                                    EDPathSegMoveTo temp = new EDPathSegMoveTo(new EDPoint(), this);
                                    temp.parseXml(xmlParser);
                                    addSeg(temp);
                                }
                                break;
                                case 1: {
                                    EDPathSegLineTo temp = new EDPathSegLineTo(new EDPoint(), this);
                                    temp.parseXml(xmlParser);
                                    addSeg(temp);
                                }
                                break;
                                case 2: {
                                    EDPathSegCurveTo temp = new EDPathSegCurveTo(new EDPoint(), new EDPoint(), new EDPoint(), this);
                                    temp.parseXml(xmlParser);
                                    addSeg(temp);
                                }
                                break;
                                case 3: {
                                    EDPathSegEllipse temp = new EDPathSegEllipse(new EDPoint(), new EDReal(), new EDReal(), this);
                                    temp.parseXml(xmlParser);
                                    addSeg(temp);
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
                eventType = xmlParser.nextTag();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the three flags, then each segment, skipping null entries. A segment's type integer
     * is written only together with its data, so a curve or ellipse whose cast returns null adds
     * nothing to either vector. No segment count is written; readFromVectors has to be given it.
     */
    public void writeToVectors(Vector integers, Vector reals) {
        integers.add((isClosed() == true) ? 1 : 0);
        integers.add((isNoFill() == true) ? 1 : 0);
        integers.add((isNoLine() == true) ? 1 : 0);

        for (int i = 0; i < pathSegs.size(); i++) {
            EDPathSeg seg = pathSegs.get(i);
            if (seg == null) {
                continue;
            }
            switch (seg.type) {
                // move-to and line-to only carry their end point
                case 2:
                case 3: {
                    integers.add(seg.getSegType());
                    seg.getEndPtRef().writeToVectors(integers, reals);
                }
                break;
                case 4: {
                    EDPathSegCurveTo temCurveTo = seg.asCurveTo();
                    if (temCurveTo != null) {
                        integers.add(seg.getSegType());
                        seg.getEndPtRef().writeToVectors(integers, reals);
                        temCurveTo.getCtrlPt1().writeToVectors(integers, reals);
                        temCurveTo.getCtrlPt2().writeToVectors(integers, reals);
                    }
                }
                break;
                case 5: {
                    EDPathSegEllipse temEllipse = seg.asEllipse();
                    if (temEllipse != null) {
                        integers.add(seg.getSegType());
                        seg.getEndPtRef().writeToVectors(integers, reals);
                        temEllipse.getRadiusX().writeToVectors(integers, reals);
                        temEllipse.getRadiusY().writeToVectors(integers, reals);
                    }
                }
                break;
            }
        }
    }

    public int size() {
        return pathSegs.size();
    }

    /**
     * Sets each KW flag only when it is true, and sets the segments only when there is at least
     * one, so an empty or unflagged list leaves those KW fields as they were.
     */
    public void writeToKW(PathSegList pathSegList) {
        if (closed) {
            pathSegList.setIsClosed(true);
        }
        if (mNoFill) {
            pathSegList.setIsNoFill(true);
        }
        if (mNoLine) {
            pathSegList.setIsNoLine(true);
        }

        int len = pathSegs.size();
        if (len > 0) {
            PathSeg[] pathSegs_ = new PathSeg[len];
            for (int i = 0; i < len; ++i) {
                pathSegs_[i] = new PathSeg();
                pathSegs.get(i).saveTo(pathSegs_[i]);
            }

            pathSegList.setPathSegs(pathSegs_);
        }
    }

    /**
     * translateSegs, scaleSegs and transform each pass the same arguments to every segment in list
     * order.
     */
    public void translateSegs(float x, float y) {
        for (int i = 0; i < pathSegs.size(); i++) {
            pathSegs.get(i).shiftBy(x, y);
        }
    }

    public void scaleSegs(float x, float y) {
        for (int i = 0; i < pathSegs.size(); i++) {
            pathSegs.get(i).scaleBy(x, y);
        }
    }

    public void transform(Matrix matrix) {
        for (int i = 0; i < pathSegs.size(); i++) {
            pathSegs.get(i).transform(matrix);
        }
    }

    /**
     * Appends every segment to the given path in order and finishes with closePath when closed, so
     * the close applies after the last segment.
     */
    public void addToPath(EDPath graphicsPath) {
        for (int i = 0; i < pathSegs.size(); i++) {
            pathSegs.get(i).appendToPath(graphicsPath);
        }
        if (closed) {
            graphicsPath.closePath();
        }
    }

    /**
     * Null is ignored, so this method never puts a null entry into the list.
     */
    public void addSeg(EDPathSeg seg) {
        if (seg != null)
            pathSegs.addElement(seg);
    }

    /**
     * The PointF overloads wrap the coordinates in new EDPoints and build a segment with this list
     * as its container.
     */
    public void moveTo(PointF point) {
        moveTo(new EDPoint(point.x, point.y));
    }

    public void moveTo(EDPoint point) {
        addSeg(new EDPathSegMoveTo(point, this));
    }

    public void lineTo(PointF point) {
        lineTo(new EDPoint(point.x, point.y));
    }

    public void lineTo(EDPoint point) {
        addSeg(new EDPathSegLineTo(point, this));
    }

    public void addCurveTo(PointF ctrlEndPt1, PointF ctrlEndPt2, PointF endPt) {
        addCurveTo(new EDPoint(ctrlEndPt1.x, ctrlEndPt1.y),
                new EDPoint(ctrlEndPt2.x, ctrlEndPt2.y),
                new EDPoint(endPt.x, endPt.y));
    }

    public void addCurveTo(EDPoint ctrlEndPt1, EDPoint ctrlEndPt2, EDPoint endPt) {
        addSeg(new EDPathSegCurveTo(ctrlEndPt1, ctrlEndPt2, endPt, this));
    }

    /**
     * Same as addToPath, but skips null entries and returns the path it was given.
     */
    public EDPath toPath(EDPath path) {
        for (int i = 0; i < pathSegs.size(); i++) {
            if (pathSegs.get(i) != null) {
                pathSegs.get(i).appendToPath(path);
            }
        }
        if (closed) {
            path.closePath();
        }
        return path;
    }

    public void setPosition(float x, float y) {
        for (int i = 0; i < pathSegs.size(); i++) {
            pathSegs.get(i).translate(x, y);
        }
    }

    /**
     * Appends segments rebuilt from an EDPath's entries without clearing existing ones: type 0
     * becomes a move-to, 1 a line-to, 2 a curve built from this entry and the next two, and 4 sets
     * closed; other types add nothing. Example: with 5 entries, a curve at index 2 uses entries 2,
     * 3 and 4, while one at index 3 fails 3 < 3 and is skipped, and the loop then handles index 4
     * by its own type.
     */
    public void fromPath(EDPath path) {
        for (int i = 0; i < path.m_segments.size(); i++) {
            if (path.m_segments.get(i).m_type == 0) {
                moveTo(path.m_segments.get(i).m_pos);
            } else if (path.m_segments.get(i).m_type == 1) {
                lineTo(path.m_segments.get(i).m_pos);
            } else if (path.m_segments.get(i).m_type == 2) {
                if (i < path.m_segments.size() - 2) {
                    addCurveTo(path.m_segments.get(i).m_pos, path.m_segments.get(i + 1).m_pos, path.m_segments.get(i + 2).m_pos);
                    // the curve consumes the two following points
                    i += 2;
                }
            } else if (path.m_segments.get(i).m_type == 4) {
                closed = true;
            }
        }
    }
}
