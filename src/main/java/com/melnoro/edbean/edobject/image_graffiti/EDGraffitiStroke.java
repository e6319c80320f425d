/*
 * Holds one graffiti stroke (width, color string, shape type and a list of vertex points) and
 * converts it to and from an XML element named GraffitiStroke. writeXml appends a child node
 * carrying these as attributes, with the points packed into one string. parseXml reads the same
 * attributes back from a pull parser, and any attribute that is absent keeps its field default.
 */
package com.melnoro.edbean.edobject.image_graffiti;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDGraffitiStroke {
    private float strokeWidth = 3;                              //画布笔触粗细
    private String color = "#FF0000";                                  //画布笔触颜色
    private PathType pathType = PathType.Line;                  //画布图形类型
    /**
     * Replaced wholesale by setPoints, which accepts any list including null; addPoint rebuilds it
     * when null, but writeXml and parseXml dereference it directly, so it must be non-null when
     * they run.
     */
    private List<EDPoint> points = new ArrayList<>();                         //画布折点

    /**
     * The node is attached to innerNode before its attributes are set, and the shape type is
     * stored as its numeric index, which parseXml maps back through PathType.getType.
     */
    public void writeXml(XmlNode innerNode) {
        XmlNode node = XmlNode.createNode("GraffitiStroke");
        innerNode.addChild(node);
        node.setAttribute("StrokeWidth", strokeWidth);
        node.setStringAttribute("Color", color);
        node.setAttribute("PathType", pathType.index);
        // 折点格式: "x y;x y;..."
        StringBuilder sb = new StringBuilder();
        // The separator goes only between points, so two points give "x1 y1;x2 y2" with no
        // trailing semicolon, and an empty list gives an empty Points value.
        for (int j = 0; j < points.size(); j++) {
            sb.append(points.get(j).getFloatX());
            sb.append(" ");
            sb.append(points.get(j).getFloatY());
            if (j != points.size() - 1) {
                sb.append(";");
            }
        }
        node.setAttribute("Points", sb);
    }

    /**
     * Starts at the parser's current event and calls next() until it reaches the GraffitiStroke
     * end tag, so the caller should position the parser at or before the start tag; attributes of
     * any other start tags met on the way are ignored.
     */
    public void parseXml(XmlPullParser xmlParser) {
        try {
            // The loop exits on the end tag itself without advancing, which leaves the parser on
            // that tag for the caller.
            while (!(xmlParser.getEventType() == XmlPullParser.END_TAG && "GraffitiStroke".equals(xmlParser.getName()))) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType()) {
                    String tag = xmlParser.getName();
                    if (tag != null) {
                        if ("GraffitiStroke".equals(tag)) {
                            int Count = xmlParser.getAttributeCount();
                            for (int j = 0; j < Count; j++) {
                                String strV = xmlParser.getAttributeValue(j);
                                String strKey = xmlParser.getAttributeName(j);
                                switch (strKey) {
                                    case "Points":
                                        LogUtils.logDebug("text", strV);
                                        // Earlier points are cleared so the attribute replaces
                                        // rather than appends; any entry with fewer than two
                                        // space-separated parts is skipped, so "1 2;3;4 5" yields
                                        // two points, and parts beyond the second are ignored.
                                        String[] ps = strV.split(";");
                                        points.clear();
                                        for (String p : ps) {
                                            String[] pr = p.split(" ");
                                            if (pr.length >= 2) {
                                                EDPoint pt = new EDPoint();
                                                pt.setX(StringUtils.parseFloatSafe(pr[0]));
                                                pt.setY(StringUtils.parseFloatSafe(pr[1]));
                                                points.add(pt);
                                            }
                                        }
                                        break;
                                    case "PathType": {
                                        // An index with no matching constant falls back to Line.
                                        pathType = PathType.getType(StringUtils.parseIntSafe(strV));
                                    }
                                    break;
                                    case "Color": {
                                        color = strV;
                                    }
                                    break;
                                    case "StrokeWidth": {
                                        strokeWidth = StringUtils.parseFloatSafe(strV);
                                    }
                                    break;
                                }

                            }
                        }
                    }
                }

                xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public PathType getPathType() {
        return pathType;
    }

    public void setPathType(PathType pathType) {
        this.pathType = pathType;
    }

    /**
     * Returns the live backing list, so changes made through it alter this stroke.
     */
    public List getPoints() {
        return points;
    }

    public void setPoints(List points) {
        this.points = points;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void addPoint(EDPoint rawPoint) {
        if (points == null) {
            points = new ArrayList<>();
        }
        points.add(rawPoint);
    }
}
