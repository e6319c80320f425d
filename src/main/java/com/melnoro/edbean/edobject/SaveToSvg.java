/*
 * Converts drawing model objects into SvgNode elements and writes a page out as SVG text. Shape
 * code calls buildStrokeNodes, buildPaintNodes or buildShadowFilter with a parent node. Gradients,
 * clip paths, patterns, images and filters are appended to that parent, while the drawable paths
 * come back to the caller. toSvgPathData turns each EDPath into a path "d" string. All calls share
 * the static SVG_Defs map and the id counters, so a gradient or pattern whose cache key was
 * already seen reuses its earlier id. writePageToStream drives a whole-page export and serializes
 * the finished tree.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.Enum.PenCapStyle;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDElement;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.ScriptSpanValue;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.StringUtils;

import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

public class SaveToSvg {
    /**
     * Names used as SVG attribute keys and values. The "ed:"-prefixed ones sit in a namespace of
     * their own beside standard attributes such as "transform" and "xlink:href".
     */
    public static final String STR_LinkHref = "xlink:href";
    public static final String STR_EDType = "ed:type";
    public static final String STR_EDTopicType = "ed:topictype";
    public static final String STR_EDLayout = "ed:layout";
    public static final String STR_EDHeight = "ed:height";
    public static final String STR_EDWidth = "ed:width";
    public static final String STR_EDParent = "ed:parentid";
    public static final String STR_EDToId = "ed:toid";
    public static final String STR_EDFromId = "ed:fromid";
    public static final String STR_EDIdList = "ed:idlist";
    public static final String STR_EDTopIdList = "ed:topidlist";
    public static final String STR_EDTogTopicID = "ed:togtopicid";
    public static final String STR_EDNote = "ed:note";
    public static final String STR_EDComment = "ed:comment";
    public static final String STR_EDHyperlink = "ed:hyperlink";
    public static final String STR_Minus = "minus";
    public static final String STR_Plus = "plus";
    public static final String STR_Transform = "transform";
    public static final String  STR_Use="use";
    public static final String  STR_Attachment="attachment";
    public static final String  STR_Note="note";
    public static final String  STR_Hyperlink="hyperlink";
    public static final String  STR_Comment="comment";
    /**
     * Size of the icons drawn in legend rows. buildLegend uses FloatIconWidth for both the width
     * and the height of each icon box, so changing FloatIconHeight alone has no effect there.
     */
    public static float FloatIconWidth = 16;
    public static float FloatIconHeight = 16;
    public static int SVG_FONTSIZE = 10;
    /**
     * Height of one legend row. buildLegend stacks rows at multiples of it and places each text
     * baseline two thirds of the way down a row.
     */
    public static int Label_Height = 20;
    public static int Page_Margin = 30;
    /**
     * When false, a texture whose scaled bitmap comes back null is written as an image that refers
     * to an id instead of carrying embedded PNG data.
     */
    public static boolean sBEmbedImage = true;
    /**
     * Cache from a def's content key to the id it was given, shared by every export. A hit means
     * an equal def is already in the tree, so only a url(#id) reference is written.
     */
    public static Map<String, String> SVG_Defs = new HashMap();
    public static String SVG_Url = "";
    /**
     * Counters that supply id suffixes. Each is read and then incremented, so the first linear
     * gradient gets id lg1 and the next gets lg2.
     */
    public static int SVG_ShapeId = 1;
    public static int SVG_Filter = 1;
    public static int SVG_PathId = 1;
    public static int SVG_StyleId = 1;
    public static int SVG_LinearId = 1;
    public static int SVG_RadialId = 1;
    public static int SVG_PatternId = 1;
    public static int SVG_ImageId = 1;
    public static int SVG_ClipId = 1;
    public static int SVG_FilterId = 1;
    public static int Detection_Precision = 7;

    /**
     * Builds an inline CSS style string for one character's text run, or an empty string for a
     * null character. The string covers fill colour, background, size, family, weight or style,
     * and decoration. The result is a run of "name:value;" pairs with no spaces.
     */
    public static String buildTextStyle(EDCharacter character, boolean useScriptRatio) {
        String decoration;
        if (character == null) {
            return "";
        }
        String fill = "fill:" + character.getForeColor() + ";";
        String background = character.getBkColor();
        // The background-color property is added only when the character has a non-empty
        // background colour.
        if (!TextUtils.isEmpty(background)) {
            background = "background-color:" + background + ";";
        }
        String style = fill + background;
        // Pixel size times 0.75 gives points, and characters with hasPos() true shrink further by
        // ScriptSpanValue.TextSizeRatio. A 16 px plain character gives "font-size:12.0pt;",
        // because String.valueOf on a float always keeps a decimal.
        String fontSize = "font-size:" + String.valueOf((character.getFontSize()  * 0.75f )* (character.hasPos() ? ScriptSpanValue.TextSizeRatio : 1.0f)) + "pt;";
        String fontFamily = character.getFontFamily();
        // The font-family property is written only when the character names a family.
        if (!TextUtils.isEmpty(fontFamily)) {
            fontFamily = "font-family:" + fontFamily + ";";
        }
        String result = style + fontSize + fontFamily;
        boolean bold = character.isBold();
        boolean italic = character.isItalic();
        // Bold and italic are independent, so with both set both properties are written. With
        // neither set, font-weight:normal is still written explicitly.
        if (bold && italic) {
            result = result + "font-style:italic;font-weight:bold;";
        } else if (italic) {
            result = result + "font-style:italic;";
        } else if (bold) {
            result = result + "font-weight:bold;";
        } else {
            result = result + "font-weight:normal;";
        }
        boolean underline = character.isUnderline();
        boolean strikeThrough = character.isStrikeOut();
        // Both flags combine into one text-decoration value with two keywords. With neither set,
        // no decoration property is written at all.
        if (underline && strikeThrough) {
            decoration = "text-decoration:underline line-through;";
        } else if (underline) {
            decoration = "text-decoration:underline;";
        } else if (strikeThrough) {
            decoration = "text-decoration:line-through;";
        } else {
            decoration = "";
        }
        return result + decoration;
    }
    /**
     * Builds the SVG for a line: the paint paths from buildPaintNodes, then a group holding any
     * arrow heads. Returns an empty list when the stroke is none or the path is null. Heads are
     * placed on an untrimmed copy of the path. The drawn path is shortened by each head's extent
     * and then transformed by matrix.
     */
    public static List buildStrokeNodes(EDLineFormat lineFormat, SvgNode shapeNode, RectF shapeBound, EDPath path, Matrix matrix, int pathMode, Context context, boolean adjustHead) {
        // The "0" pattern prints widths with no decimals, so a width of 3.0 becomes "3".
        NumberFormat format = StringUtils.newEnglishDecimalFormat("0");
        ArrayList<SvgNode> nodes = new ArrayList<SvgNode>();
        if (lineFormat.stroke.isNone() || path == null) {
            return nodes;
        }
        // This copy is taken before trimming and transforming. Arrow positions and tangents
        // therefore come from the full, untransformed ends of the path.
        EDPath copyPath = EDPath.obtain();
        copyPath.copyFrom(path);
        boolean cap;
        // A head's extent is how far the line is pulled back from that end. computeExtent receives
        // the stroke width, a scale of 1 and adjustHead. trimByDistances reports back through cap,
        // and buildPaintNodes then receives !cap as its userSpace flag.
        if (lineFormat.strokeEndHead.isNone() && lineFormat.strokeStartHead.isNone()) {
            cap = false;
        } else {
            float startLength = lineFormat.strokeStartHead.isNone() ? 0.0f : lineFormat.strokeStartHead.computeExtent(lineFormat.strokeWidth, 1.0f, adjustHead);
            float endLength = lineFormat.strokeEndHead.isNone() ? 0.0f : lineFormat.strokeEndHead.computeExtent(lineFormat.strokeWidth, 1.0f, adjustHead);
            cap = path.trimByDistances(startLength, endLength);
        }
        // The transform comes after trimming. The trim distances are therefore measured in the
        // path's untransformed coordinates.
        if (matrix != null) {
            path.transform(matrix);
        }
        // isStroke is true, so the paint is written to stroke attributes. Any gradient, clip or
        // pattern defs go into shapeNode.
        List<SvgNode> paintNodes = buildPaintNodes(lineFormat.stroke, shapeNode, shapeBound, path, true, !cap, context, false, 0.0f);
        nodes.addAll(paintNodes);
        // Arrow heads are appended to this group, which follows the paint nodes in the returned
        // list.
        SvgNode group = SvgNode.createNode2("g");
        nodes.add(group);
        // collects the stroke attributes that the arrow heads copy
        SvgNode strokeNode = SvgNode.createNode2("path");
        float width = lineFormat.strokeWidth;
        // Width 1 is the SVG default, so it is left out.
        if (width != 1.0f) {
            strokeNode.putAttr("stroke-width", format.format(width));
        }
        if (PenCapStyle.SQUARE_CAP.getStyle().equals(lineFormat.strokeCap.getStyle())) {
            strokeNode.putAttr("stroke-linecap", "square");
        } else if (PenCapStyle.ROUND_CAP.getStyle().equals(lineFormat.strokeCap.getStyle())) {
            strokeNode.putAttr("stroke-linecap", "round");
        }
        strokeNode.putAttr("stroke-linejoin", "round");
        // A dash pattern is written only when it has two or more entries. Each entry is multiplied
        // by the stroke width, so a pattern of 4 and 2 at width 3 gives "12.0,6.0". The substring
        // cuts off the trailing comma.
        if (lineFormat.strokeDash.getDashPattern().size() > 1) {
            Vector dashes = lineFormat.strokeDash.getDashPattern();
            String dashArray = "";
            for (int i = 0; i < dashes.size(); i++) {
                dashArray = dashArray + (Float) dashes.get(i) * lineFormat.strokeWidth + ",";
            }
            strokeNode.putAttr("stroke-dasharray", dashArray.substring(0, dashArray.length() - 1));
        }
        strokeNode.putAttr("d", toSvgPathData(path, pathMode));
        strokeNode.putAttr("fill", "none");
        // Heads copy this colour. When buildPaintNodes returned no nodes, black is used instead.
        strokeNode.putAttr("stroke", paintNodes.size() > 0 ? paintNodes.get(0).getAttr("stroke") : "#000000");
        // Start heads are tested by arrow id, and end heads below are tested by isNone.
        if (lineFormat.strokeStartHead.getArrowID() != 0 || lineFormat.strokeEndHead.getArrowID() != 0) {
            if (lineFormat.strokeStartHead.getArrowID() != 0) {
                float[] pos = new float[2];
                float[] tan = new float[2];
                PainterPath painterPath = PainterPath.obtain();
                copyPath.toPainterPath(painterPath);
                // Reads the position and tangent at distance 0, the start of the untrimmed copy.
                // The PainterPath is needed only for this measurement and is recycled right after.
                new PathMeasure(painterPath, false).getPosTan(0.0f, pos, tan);
                painterPath.recycle();
                // atan2 gives the tangent direction, which is converted to degrees in the range
                // -180 to 180.
                float degrees = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
                // the start head points against the path direction
                if (degrees >= 180.0f) {
                    // Only exactly 180 can reach this branch, and it turns into 0. Every other
                    // atan2 angle falls to the next branch and gains 180, so 30 becomes 210 and
                    // -90 becomes 90.
                    degrees -= 180.0f;
                } else if (degrees <= 180.0f) {
                    degrees += 180.0f;
                }
                PainterPath headPainterPath = PainterPath.obtain();
                // The head is built around the origin. If appendToPath returns true, the head is
                // drawn as an unfilled outline at the line's width; otherwise it is filled. The
                // rotation must come before the offset because setRotate turns about the origin;
                // offsetting first would swing the head away from the start point.
                boolean openHead = lineFormat.strokeStartHead.appendToPath(headPainterPath, lineFormat.strokeWidth, 1.0f, adjustHead);
                Matrix rotation = new Matrix();
                rotation.setRotate(degrees);
                headPainterPath.transform(rotation);
                headPainterPath.offset(pos[0], pos[1]);
                EDPath headPath = EDPath.obtain();
                headPath.copyFromPainterPath(headPainterPath);
                headPainterPath.recycle();
                SvgNode headNode = SvgNode.createNode2("path");
                group.appendChild(headNode);
                headNode.putAttr("stroke-linecap", "round");
                // Outline head: the same width as the line, round joins, no fill, and the line's
                // stroke colour and opacity when they are present.
                if (openHead) {
                    headNode.putAttr("stroke-width", format.format(lineFormat.strokeWidth));
                    headNode.putAttr("stroke-linejoin", "round");
                    headNode.putAttr("fill", "none");
                    String stroke = strokeNode.getAttr("stroke");
                    if (!TextUtils.isEmpty(stroke)) {
                        headNode.putAttr("stroke", stroke);
                    }
                    String opacity = strokeNode.getAttr("stroke-opacity");
                    if (!TextUtils.isEmpty(opacity)) {
                        headNode.putAttr("stroke-opacity", opacity);
                    }
                } else {
                    // Solid head: filled and stroked in the line's colour with a 1-unit stroke.
                    // Any opacity is therefore copied to both fill and stroke.
                    headNode.putAttr("stroke-width", "1");
                    String stroke = strokeNode.getAttr("stroke");
                    if (!TextUtils.isEmpty(stroke)) {
                        headNode.putAttr("fill", stroke);
                        headNode.putAttr("stroke", stroke);
                    }
                    String opacity = strokeNode.getAttr("stroke-opacity");
                    if (!TextUtils.isEmpty(opacity)) {
                        headNode.putAttr("stroke-opacity", opacity);
                        headNode.putAttr("fill-opacity", opacity);
                    }
                }
                // The head geometry was computed in untransformed space, so it gets the same
                // matrix as the line before being written. Mode 0 writes any curves as cubic
                // commands.
                if (matrix != null) {
                    headPath.transform(matrix);
                }
                headNode.putAttr("d", toSvgPathData(headPath, 0));
                headPath.recycle();
            }
            // The end head mirrors the start head, with two differences. It uses the tangent at
            // the full length of the copy, and it keeps that angle unflipped, so it points along
            // the path.
            if (!lineFormat.strokeEndHead.isNone()) {
                float[] pos = new float[2];
                float[] tan = new float[2];
                PainterPath painterPath = PainterPath.obtain();
                copyPath.toPainterPath(painterPath);
                PathMeasure pathMeasure = new PathMeasure(painterPath, false);
                pathMeasure.getPosTan(pathMeasure.getLength(), pos, tan);
                // The measuring path is recycled as soon as the end position and tangent are read.
                painterPath.recycle();
                float degrees = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
                PainterPath headPainterPath = PainterPath.obtain();
                boolean openHead = lineFormat.strokeEndHead.appendToPath(headPainterPath, lineFormat.strokeWidth, 1.0f, adjustHead);
                Matrix rotation = new Matrix();
                rotation.setRotate(degrees);
                headPainterPath.transform(rotation);
                headPainterPath.offset(pos[0], pos[1]);
                EDPath headPath = EDPath.obtain();
                headPath.copyFromPainterPath(headPainterPath);
                headPainterPath.recycle();
                SvgNode headNode = SvgNode.createNode2("path");
                group.appendChild(headNode);
                headNode.putAttr("stroke-linecap", "round");
                if (openHead) {
                    headNode.putAttr("stroke-width", format.format(lineFormat.strokeWidth));
                    headNode.putAttr("stroke-linejoin", "round");
                    headNode.putAttr("fill", "none");
                    String stroke = strokeNode.getAttr("stroke");
                    if (!TextUtils.isEmpty(stroke)) {
                        headNode.putAttr("stroke", stroke);
                    }
                    String opacity = strokeNode.getAttr("stroke-opacity");
                    if (!TextUtils.isEmpty(opacity)) {
                        headNode.putAttr("stroke-opacity", opacity);
                    }
                } else {
                    headNode.putAttr("stroke-width", "1");
                    String stroke = strokeNode.getAttr("stroke");
                    if (!TextUtils.isEmpty(stroke)) {
                        headNode.putAttr("fill", stroke);
                        headNode.putAttr("stroke", stroke);
                    }
                    String opacity = strokeNode.getAttr("stroke-opacity");
                    if (!TextUtils.isEmpty(opacity)) {
                        headNode.putAttr("stroke-opacity", opacity);
                        headNode.putAttr("fill-opacity", opacity);
                    }
                }
                if (matrix != null) {
                    headPath.transform(matrix);
                }
                headNode.putAttr("d", toSvgPathData(headPath, 0));
                headPath.recycle();
            }
        }
        // The copy is recycled only after both heads have been measured from it.
        copyPath.recycle();
        // applyStrokeAttrs runs on the paint paths and on the group. The head nodes are children
        // of the group and are not passed to it directly.
        for (int i = 0; i < nodes.size(); i++) {
            ShowWithSvg.applyStrokeAttrs(lineFormat, nodes.get(i), false, true);
        }
        return nodes;
    }

    /**
     * Turns one paint into SVG for a path and returns the drawable nodes. The defs it needs are
     * appended to shapeNode and reused through SVG_Defs wherever a key is built. isStroke or
     * withWidth routes the paint to stroke attributes, and withWidth also writes strokeWidth.
     * Otherwise the paint becomes the fill. userSpace chooses between absolute coordinates and
     * fractions of bound. A paint type that matches no branch yields an empty list.
     */
    public static List buildPaintNodes(EDPaint paint, SvgNode shapeNode, RectF bound, EDPath path, boolean isStroke, boolean userSpace, Context context, boolean withWidth, float strokeWidth) {
        PaintType fillMode = paint.getPaintType();
        ArrayList<SvgNode> nodes = new ArrayList<SvgNode>();
        // Hatch styles 0 and 1 are exported as a plain solid colour taken from the first colour,
        // not as a pattern image.
        if (fillMode == PaintType.PT_Hatch && paint.getStyleIndex() < 2) {
            fillMode = PaintType.PT_SolidColor;
        }
        // No paint still yields a path, so the caller keeps the geometry. Only the stroke or fill
        // is set to none.
        if (fillMode == PaintType.PT_None) {
            SvgNode noneNode = SvgNode.createNode2("path");
            nodes.add(noneNode);
            noneNode.putAttr("d", toSvgPathData(path, 0));
            noneNode.putAttr((withWidth || isStroke) ? "stroke" : "fill", "none");
        } else if (fillMode == PaintType.PT_SolidColor) {
            SvgNode solidNode = SvgNode.createNode2("path");
            solidNode.putAttr("d", toSvgPathData(path, 0));
            nodes.add(solidNode);
            if (paint.getPaintType() == PaintType.PT_Hatch) {
                paint.getStyleIndex();
            }
            // The colour is written as short hex, and any transparency goes into a separate
            // opacity attribute.
            EDColor color = paint.getFirstColor();
            if (withWidth || isStroke) {
                solidNode.putAttr("stroke", color.toShortHex());
                solidNode.putAttr("fill", "none");
                if (withWidth) {
                    solidNode.putAttr("stroke-width", String.valueOf(strokeWidth));
                }
            } else {
                solidNode.putAttr("fill", color.toShortHex());
            }
            // Opacity is alpha over 255 with at most two decimals, so alpha 128 gives 0.5. Full
            // alpha writes no opacity attribute.
            if (color.getAlpha() != 255) {
                String opacityName = (withWidth || isStroke) ? "stroke-opacity" : "fill-opacity";
                NumberFormat format = StringUtils.newEnglishDecimalFormat("0.##");
                solidNode.putAttr(opacityName, format.format((color.getAlpha() * 1.0f) / 255.0f));
            }
        } else if (fillMode == PaintType.PT_Linear || fillMode == PaintType.PT_Radial || fillMode == PaintType.PT_Rectangle || fillMode == PaintType.PT_Conical) {
            NumberFormat pointFormat = StringUtils.newEnglishDecimalFormat("0.#");
            NumberFormat ratioFormat = StringUtils.newEnglishDecimalFormat("0.##");
            if (fillMode == PaintType.PT_Linear) {
                SvgNode gradientNode = SvgNode.createNode2("linearGradient");
                // The key starts with the stop list and then gains the endpoint geometry. Two
                // linear gradients share one def only when both their stops and their endpoints
                // match.
                String key = buildGradientStops(gradientNode, "linear", paint.getColors());
                // Multiples of 90 degrees use fixed percentage endpoints, and only in user-space
                // mode. 0 and 360 run left to right, 90 top to bottom, 180 right to left, and 270
                // bottom to top.
                if (paint.getGradientAngle() % 90 == 0 && userSpace) {
                    if (paint.getGradientAngle() == 0 || paint.getGradientAngle() == 360) {
                        gradientNode.putAttr("x1", "0%");
                        gradientNode.putAttr("y1", "0%");
                        gradientNode.putAttr("x2", "100%");
                        gradientNode.putAttr("y2", "0%");
                        key = key + "0%0%100%0%";
                    } else if (paint.getGradientAngle() == 90) {
                        gradientNode.putAttr("x1", "0%");
                        gradientNode.putAttr("y1", "0%");
                        gradientNode.putAttr("x2", "0%");
                        gradientNode.putAttr("y2", "100%");
                        key = key + "0%0%0%100%";
                    } else if (paint.getGradientAngle() == 180) {
                        gradientNode.putAttr("x1", "100%");
                        gradientNode.putAttr("y1", "0%");
                        gradientNode.putAttr("x2", "0%");
                        gradientNode.putAttr("y2", "0%");
                        key = key + "100%0%0%0%";
                    } else if (paint.getGradientAngle() == 270) {
                        gradientNode.putAttr("x1", "0%");
                        gradientNode.putAttr("y1", "100%");
                        gradientNode.putAttr("x2", "0%");
                        gradientNode.putAttr("y2", "0%");
                        key = key + "0%100%0%0%";
                    }
                } else {
                    // In bounding-box mode, other angles place the endpoints relative to the bound
                    // as fractions; user-space mode writes absolute coordinates. With
                    // bound left 100 and width 200, a point at x 150 gives (150 - 100) / 200 =
                    // 0.25.
                    int count = paint.getColors().size();
                    // Stop offsets are the first value of each colour pair.
                    // computeGradientEndpoints uses them with the angle, and its first two points
                    // become the start and end of the gradient.
                    float[] offsets = new float[count];
                    for (int i = 0; i < count; i++) {
                        offsets[i] = (Float) ((EDPair) paint.getColors().get(i)).getFirst();
                    }
                    PointF[] points = paint.computeGradientEndpoints(path, bound, paint.getGradientAngle(), offsets);
                    // The points are made relative to the bound's top-left corner. User-space
                    // output adds that offset back, so only bounding-box output actually uses the
                    // relative values.
                    points[0].offset(-bound.left, -bound.top);
                    points[1].offset(-bound.left, -bound.top);
                    gradientNode.putAttr("x1", userSpace ? pointFormat.format(points[0].x + bound.left) : ratioFormat.format(points[0].x / bound.width()));
                    gradientNode.putAttr("y1", userSpace ? pointFormat.format(points[0].y + bound.top) : ratioFormat.format(points[0].y / bound.height()));
                    gradientNode.putAttr("x2", userSpace ? pointFormat.format(points[1].x + bound.left) : ratioFormat.format(points[1].x / bound.width()));
                    gradientNode.putAttr("y2", userSpace ? pointFormat.format(points[1].y + bound.top) : ratioFormat.format(points[1].y / bound.height()));
                    if (userSpace) {
                        gradientNode.putAttr("gradientUnits", "userSpaceOnUse");
                    } else {
                        gradientNode.putAttr("gradientUnits", "objectBoundingBox");
                    }
                    key = key + "x1" + gradientNode.getAttr("x1") + "y1" + gradientNode.getAttr("y1") + "x2" + gradientNode.getAttr("x2") + "y2" + gradientNode.getAttr("y2");
                }
                boolean found = false;
                String gradientId = "";
                // Scans every cached key for an exact match. A hit reuses that id and leaves
                // gradientNode out of the tree.
                for (String defKey : SVG_Defs.keySet()) {
                    if (defKey.equals(key)) {
                        gradientId = SVG_Defs.get(defKey);
                        found = true;
                    }
                }
                // A new gradient goes into shapeNode with the next lg id and is recorded under its
                // key.
                if (!found) {
                    shapeNode.appendChild(gradientNode);
                    gradientId = "lg" + SVG_LinearId++;
                    gradientNode.putAttr("id", gradientId);
                    SVG_Defs.put(key, gradientId);
                }
                // The drawn path refers to the gradient through url(#id), in stroke or in fill.
                SvgNode gradientPath = SvgNode.createNode2("path");
                nodes.add(gradientPath);
                gradientPath.putAttr("d", toSvgPathData(path, 0));
                if (withWidth || isStroke) {
                    gradientPath.putAttr("stroke", "url(#" + gradientId + ")");
                    gradientPath.putAttr("fill", "none");
                    if (withWidth) {
                        gradientPath.putAttr("stroke-width", String.valueOf(strokeWidth));
                    }
                } else {
                    gradientPath.putAttr("fill", "url(#" + gradientId + ")");
                }
            } else if (fillMode == PaintType.PT_Radial) {
                SvgNode gradientNode = SvgNode.createNode2("radialGradient");
                String stopsKey = buildGradientStops(gradientNode, "radial", paint.getColors());
                Math.sqrt((bound.width() * bound.width()) + (bound.height() * bound.height()));
                int focusX = paint.getFocusX();
                int focusY = paint.getFocusY();
                String radius;
                // A focus in any corner (0 or 100 on both axes) gives radius 1, and a centred
                // focus gives 0.5. Any other focus gives sqrt(fx² + fy²) / 100, so focus (30,
                // 40) gives 50 / 100 = 0.5.
                if ((focusX == 100 || focusX == 0) && (focusY == 100 || focusY == 0)) {
                    radius = "1";
                } else if (focusX == 50 && focusY == 50) {
                    radius = "0.5";
                } else {
                    float dx = ((focusX * 0.01f) - 0.5f) * bound.width();
                    float dy = ((focusY * 0.01f) - 0.5f) * bound.height();
                    Math.sqrt((dx * dx) + (dy * dy));
                    radius = ratioFormat.format(Math.sqrt((focusX * focusX) + (focusY * focusY)) / 100.0d);
                }
                // The centre and focal point are both the focus percentages divided by 100. Focus
                // (30, 40) gives cx and fx of 0.3, and cy and fy of 0.4.
                double centerX = focusX * 0.01f;
                gradientNode.putAttr("cx", ratioFormat.format(centerX));
                double centerY = focusY * 0.01f;
                gradientNode.putAttr("cy", ratioFormat.format(centerY));
                gradientNode.putAttr("fx", ratioFormat.format(centerX));
                gradientNode.putAttr("fy", ratioFormat.format(centerY));
                gradientNode.putAttr("r", radius);
                if (userSpace) {
                    gradientNode.putAttr("gradientUnits", "userSpaceOnUse");
                } else {
                    gradientNode.putAttr("gradientUnits", "objectBoundingBox");
                }
                // Radial gradients are shared only when stops, centre, radius and units all match.
                String key = stopsKey + "cx" + gradientNode.getAttr("cx") + "cy" + gradientNode.getAttr("cy") + "r" + gradientNode.getAttr("r") + "units" + gradientNode.getAttr("gradientUnits");
                String gradientId;
                // A key already in the cache reuses its id. Otherwise the node is added to
                // shapeNode with the next rg id.
                if (SVG_Defs.containsKey(key)) {
                    gradientId = SVG_Defs.get(key);
                } else {
                    shapeNode.appendChild(gradientNode);
                    gradientId = StringUtils.formatEnglish("rg%s", String.valueOf(SVG_RadialId++));
                    gradientNode.putAttr("id", gradientId);
                    SVG_Defs.put(key, gradientId);
                }
                SvgNode gradientPath = SvgNode.createNode2("path");
                nodes.add(gradientPath);
                gradientPath.putAttr("d", toSvgPathData(path, 0));
                if (withWidth || isStroke) {
                    gradientPath.putAttr("stroke", "url(#" + gradientId + ")");
                    gradientPath.putAttr("fill", "none");
                    if (withWidth) {
                        gradientPath.putAttr("stroke-width", String.valueOf(strokeWidth));
                    }
                } else {
                    gradientPath.putAttr("fill", "url(#" + gradientId + ")");
                }
            } else if (fillMode == PaintType.PT_Rectangle) {
                // On a stroke, a rectangular gradient is flattened to a solid stroke in the last
                // colour of the list. Its opacity is added when alpha is below 255. This returns
                // early, before any clip path or triangles are made.
                if (isStroke) {
                    int count = paint.getColors().size();
                    int[] colors = new int[count];
                    for (int i = 0; i < count; i++) {
                        colors[i] = ((EDColor) ((EDPair) paint.getColors().get(i)).getSecond()).getColorValue();
                    }
                    SvgNode strokeNode = SvgNode.createNode2("path");
                    nodes.add(strokeNode);
                    strokeNode.putAttr("d", toSvgPathData(path, 0));
                    strokeNode.putAttr("fill", "none");
                    int last = count - 1;
                    strokeNode.putAttr("stroke", ColorUtil.toHexString(colors[last]));
                    if (Color.alpha(colors[last]) != 255) {
                        strokeNode.putAttr("stroke-opacity", ratioFormat.format(Color.alpha(colors[last]) * 1.0f / 255.0f));
                    }
                    return nodes;
                }
                // Focus values are percentages of the bound. All triangles meet at the point left
                // + width × focusX / 100, so a bound running from x 0 to 200 with focusX 25 puts
                // that point at x 50; y works the same way.
                float focusX = paint.getFocusX();
                float focusY = paint.getFocusY();
                PointF center = new PointF(bound.centerX(), bound.centerY());
                center.x = bound.left + ((bound.width() * focusX) * 0.01f);
                center.y = bound.top + ((bound.height() * focusY) * 0.01f);
                // Every triangle is clipped to the shape's own outline through a single clipPath
                // with a fresh clip id. Nothing in this branch is looked up in SVG_Defs, so each
                // call adds new defs.
                SvgNode clipNode = SvgNode.createNode2("clipPath");
                shapeNode.appendChild(clipNode);
                String clipId = StringUtils.formatEnglish("clip%s", String.valueOf(SVG_ClipId++));
                clipNode.putAttr("id", clipId);
                SvgNode clipPathNode = SvgNode.createNode2("path");
                clipPathNode.putAttr("d", toSvgPathData(path, 0));
                clipNode.appendChild(clipPathNode);
                SvgNode group = SvgNode.createNode2("g");
                nodes.add(group);
                String key = "";
                // The top triangle is drawn only when focusY > 0, the left one when focusX > 0,
                // the right one when focusX < 100, and the bottom one when focusY < 100.
                int leftSide = focusX > 0.0f ? 1 : focusX == 0.0f ? 0 : -1;
                if (focusY > 0.0f) {
                    // The top triangle spans the top edge to the centre. Its gradient runs from y1
                    // 100%, the bottom of the triangle's box at the centre's height, up to the top
                    // edge, so the first stop sits nearest the centre.
                    SvgNode gradientNode = SvgNode.createNode2("linearGradient");
                    shapeNode.appendChild(gradientNode);
                    String gradientId = StringUtils.formatEnglish("lg%s", String.valueOf(SVG_LinearId++));
                    gradientNode.putAttr("id", gradientId);
                    gradientNode.putAttr("x1", "0%");
                    gradientNode.putAttr("y1", "100%");
                    gradientNode.putAttr("x2", "0%");
                    gradientNode.putAttr("y2", "0%");
                    key = buildGradientStops(gradientNode, "", paint.getColors());
                    SvgNode clipGroup = SvgNode.createNode2("g");
                    group.appendChild(clipGroup);
                    clipGroup.putAttr("clip-path", "url(#" + clipId + ")");
                    SvgNode triangle = SvgNode.createNode2("path");
                    clipGroup.appendChild(triangle);
                    triangle.putAttr("d", "M" + pointFormat.format(bound.left) + "," + pointFormat.format(bound.top) + "L" + pointFormat.format(bound.right) + "," + pointFormat.format(bound.top) + "L" + pointFormat.format(center.x) + "," + pointFormat.format(center.y) + "z");
                    triangle.putAttr("fill", "url(#" + gradientId + ")");
                    triangle.putAttr("stroke", "url(#" + gradientId + ")");
                    // Each triangle is also stroked with its own gradient. The stroke reaches half
                    // its width past every edge, so neighbouring triangles overlap along their
                    // shared edges instead of meeting on a hairline.
                    triangle.putAttr("stroke-width", withWidth ? String.valueOf(strokeWidth) : "2");
                }
                // The right triangle runs from the right edge to the centre. Its gradient goes
                // left to right, and x1 0% is the centre's x, so the first stop lies on the centre
                // side.
                if (focusX < 100.0f) {
                    SvgNode gradientNode = SvgNode.createNode2("linearGradient");
                    shapeNode.appendChild(gradientNode);
                    String gradientId = StringUtils.formatEnglish("lg%s", String.valueOf(SVG_LinearId++));
                    gradientNode.putAttr("id", gradientId);
                    gradientNode.putAttr("x1", "0%");
                    gradientNode.putAttr("y1", "0%");
                    gradientNode.putAttr("x2", "100%");
                    gradientNode.putAttr("y2", "0%");
                    key = buildGradientStops(gradientNode, key, paint.getColors());
                    SvgNode clipGroup = SvgNode.createNode2("g");
                    group.appendChild(clipGroup);
                    clipGroup.putAttr("clip-path", "url(#" + clipId + ")");
                    SvgNode triangle = SvgNode.createNode2("path");
                    clipGroup.appendChild(triangle);
                    triangle.putAttr("d", "M" + pointFormat.format(bound.right) + "," + pointFormat.format(bound.top) + "L" + pointFormat.format(bound.right) + "," + pointFormat.format(bound.bottom) + "L" + pointFormat.format(center.x) + "," + pointFormat.format(center.y) + "z");
                    triangle.putAttr("fill", "url(#" + gradientId + ")");
                    triangle.putAttr("stroke", "url(#" + gradientId + ")");
                    triangle.putAttr("stroke-width", withWidth ? String.valueOf(strokeWidth) : "2");
                }
                // The bottom triangle's gradient runs top to bottom. Its first stop therefore lies
                // at the centre's height and its last stop at the bottom edge.
                if (focusY < 100.0f) {
                    SvgNode gradientNode = SvgNode.createNode2("linearGradient");
                    shapeNode.appendChild(gradientNode);
                    String gradientId = StringUtils.formatEnglish("lg%s", String.valueOf(SVG_LinearId++));
                    gradientNode.putAttr("id", gradientId);
                    gradientNode.putAttr("x1", "0%");
                    gradientNode.putAttr("y1", "0%");
                    gradientNode.putAttr("x2", "0%");
                    gradientNode.putAttr("y2", "100%");
                    key = buildGradientStops(gradientNode, key, paint.getColors());
                    SvgNode clipGroup = SvgNode.createNode2("g");
                    group.appendChild(clipGroup);
                    clipGroup.putAttr("clip-path", "url(#" + clipId + ")");
                    SvgNode triangle = SvgNode.createNode2("path");
                    clipGroup.appendChild(triangle);
                    triangle.putAttr("d", "M" + pointFormat.format(bound.right) + "," + pointFormat.format(bound.bottom) + "L" + pointFormat.format(bound.left) + "," + pointFormat.format(bound.bottom) + "L" + pointFormat.format(center.x) + "," + pointFormat.format(center.y) + "z");
                    triangle.putAttr("fill", "url(#" + gradientId + ")");
                    triangle.putAttr("stroke", "url(#" + gradientId + ")");
                    triangle.putAttr("stroke-width", withWidth ? String.valueOf(strokeWidth) : "2");
                }
                // The left triangle's gradient runs right to left. x1 100% is the centre's x, so
                // the first stop is again nearest the centre.
                if (leftSide > 0) {
                    SvgNode gradientNode = SvgNode.createNode2("linearGradient");
                    shapeNode.appendChild(gradientNode);
                    String gradientId = StringUtils.formatEnglish("lg%s", String.valueOf(SVG_LinearId++));
                    gradientNode.putAttr("id", gradientId);
                    gradientNode.putAttr("x1", "100%");
                    gradientNode.putAttr("y1", "0%");
                    gradientNode.putAttr("x2", "0%");
                    gradientNode.putAttr("y2", "0%");
                    buildGradientStops(gradientNode, key, paint.getColors());
                    SvgNode clipGroup = SvgNode.createNode2("g");
                    group.appendChild(clipGroup);
                    clipGroup.putAttr("clip-path", "url(#" + clipId + ")");
                    SvgNode triangle = SvgNode.createNode2("path");
                    clipGroup.appendChild(triangle);
                    triangle.putAttr("d", "M" + pointFormat.format(bound.left) + "," + pointFormat.format(bound.top) + "L" + pointFormat.format(bound.left) + "," + pointFormat.format(bound.bottom) + "L" + pointFormat.format(center.x) + "," + pointFormat.format(center.y) + "z");
                    triangle.putAttr("fill", "url(#" + gradientId + ")");
                    triangle.putAttr("stroke", "url(#" + gradientId + ")");
                    triangle.putAttr("stroke-width", withWidth ? String.valueOf(strokeWidth) : "2");
                }
            }
        } else if (fillMode == PaintType.PT_Hatch) {
            // Hatch styles from 2 up are handled here. The shader is set up on a pooled paint for
            // the bound and rendered to an image file by exportHatchImage, and that file's bytes
            // are embedded as base64 PNG data. When no file path comes back, nothing is added and
            // the list stays empty.
            EDPaint.EPaint hatchPaint = EDPaint.EPaint.obtain();
            hatchPaint.setAntiAlias(true);
            paint.applyHatchShader(hatchPaint, bound);
            String imagePath = paint.exportHatchImage(hatchPaint, path, bound);
            if (imagePath != null) {
                byte[] bytes = BitmapUtil.readFileBytes(imagePath);
                SvgNode imageNode = SvgNode.createNode2("image");
                imageNode.putAttr("width", String.valueOf(bound.width()));
                imageNode.putAttr("height", String.valueOf(bound.height()));
                imageNode.putAttr("xlink:href", "data:image/png;base64," + Base64.encodeToString(bytes, 0));
                SvgNode patternNode = SvgNode.createNode2("pattern");
                patternNode.putAttr("width", String.valueOf(bound.width()));
                patternNode.putAttr("height", String.valueOf(bound.height()));
                patternNode.putAttr("patternUnits", "userSpaceOnUse");
                // The key holds only the hatch style index and the pattern size. Two shapes with
                // the same style and bound size therefore share one image and one pattern.
                String key = "pattern" + paint.getStyleIndex() + "width" + patternNode.getAttr("width") + "height" + patternNode.getAttr("height");
                String patternId;
                if (SVG_Defs.containsKey(key)) {
                    patternId = SVG_Defs.get(key);
                } else {
                    // On a miss, the image and the pattern are both added to shapeNode, and the
                    // pattern draws the image through a use element pointing at its id. On a hit,
                    // the newly built image and pattern nodes are simply dropped.
                    shapeNode.appendChild(imageNode);
                    String imageId = StringUtils.formatEnglish("image%s", String.valueOf(SVG_ImageId++));
                    imageNode.putAttr("id", imageId);
                    shapeNode.appendChild(patternNode);
                    patternId = StringUtils.formatEnglish("pat%s", String.valueOf(SVG_PatternId++));
                    patternNode.putAttr("id", patternId);
                    SvgNode useNode = SvgNode.createNode2("use");
                    useNode.putAttr("xlink:href", "#" + imageId);
                    SVG_Defs.put(key, patternId);
                    patternNode.appendChild(useNode);
                }
                SvgNode patternPath = SvgNode.createNode2("path");
                nodes.add(patternPath);
                patternPath.putAttr("d", toSvgPathData(path, 0));
                if (withWidth || isStroke) {
                    patternPath.putAttr("stroke", "url(#" + patternId + ")");
                    if (withWidth) {
                        patternPath.putAttr("stroke-width", String.valueOf(strokeWidth));
                    }
                } else {
                    patternPath.putAttr("fill", "url(#" + patternId + ")");
                }
            }
            // The pooled paint is recycled in every hatch case, whether or not an image was
            // produced.
            hatchPaint.recycle();
        } else if (fillMode == PaintType.PT_Texture) {
            EDPaint.EPaint texturePaint = EDPaint.EPaint.obtain();
            texturePaint.setAntiAlias(true);
            // The texture is rendered to a bitmap of the bound's rounded size. A null bitmap adds
            // nothing to the output.
            Bitmap bitmap = paint.renderToBitmap(texturePaint, Math.round(bound.width()), Math.round(bound.height()), context);
            if (bitmap != null) {
                // The image key combines the bitmap's hash code with the size that will be
                // written. That size is the bound's rounded size when fit-to-shape is set, and the
                // bitmap's own pixel size otherwise.
                String imageKey = "image" + bitmap.hashCode();
                String width = String.valueOf(paint.isFitToShape() ? Math.round(bound.width()) : bitmap.getWidth());
                String height = String.valueOf(paint.isFitToShape() ? Math.round(bound.height()) : bitmap.getHeight());
                String key = imageKey + "width" + width + "height" + height;
                String imageId;
                if (SVG_Defs.containsKey(key)) {
                    imageId = SVG_Defs.get(key);
                } else {
                    // embedded images are limited to the larger of 1000px and the shape size
                    int max = Math.max(Math.max(1000, Math.round(bound.width())), Math.round(bound.height()));
                    Bitmap scaled;
                    if (bitmap.getWidth() <= max && bitmap.getHeight() <= max) {
                        scaled = bitmap;
                    } else {
                        int newWidth;
                        int newHeight;
                        // Scaling keeps the aspect ratio by fixing the longer side at max, using
                        // integer division. A 3000 × 1500 bitmap in a 200 × 100 bound has max 1000
                        // and becomes 1000 × 500.
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            newWidth = max;
                            newHeight = bitmap.getHeight() * max / bitmap.getWidth();
                        } else {
                            newWidth = bitmap.getWidth() * max / bitmap.getHeight();
                            newHeight = max;
                        }
                        scaled = BitmapUtil.scaleBitmap(bitmap, newWidth, newHeight);
                    }
                    // A referencing image is written only when embedding is off and scaling
                    // returned null. Its href is an id stored in SVG_Defs under a key with zero
                    // size, and that id is reused for the same bitmap hash.
                    if (!sBEmbedImage && scaled == null) {
                        String refKey = StringUtils.formatEnglish("image%swidth%sheight%s", bitmap.hashCode(), "0", "0");
                        String imageRef;
                        if (SVG_Defs.containsKey(refKey)) {
                            imageRef = SVG_Defs.get(refKey);
                        } else {
                            imageRef = StringUtils.formatEnglish("image%s", String.valueOf(SVG_ImageId++));
                            SVG_Defs.put(refKey, imageRef);
                        }
                        SvgNode imageNode = SvgNode.createNode2("image");
                        imageId = StringUtils.formatEnglish("image%s", SVG_ImageId++);
                        imageNode.putAttr("id", imageId);
                        imageNode.putAttr("width", width);
                        imageNode.putAttr("height", height);
                        imageNode.putAttr("xlink:href", imageRef);
                        shapeNode.appendChild(imageNode);
                    } else {
                        // Otherwise the bitmap, scaled or not, is PNG-encoded and embedded. Its
                        // width and height attributes keep the values chosen above, so a
                        // downscaled bitmap is drawn stretched back to that size.
                        byte[] bytes = BitmapUtil.bitmapToPngBytes(scaled);
                        SvgNode imageNode = SvgNode.createNode2("image");
                        imageId = StringUtils.formatEnglish("image%s", SVG_ImageId++);
                        imageNode.putAttr("id", imageId);
                        imageNode.putAttr("width", width);
                        imageNode.putAttr("height", height);
                        imageNode.putAttr("xlink:href", "data:image/png;base64," + Base64.encodeToString(bytes, 0));
                        shapeNode.appendChild(imageNode);
                    }
                    // Both branches issue a fresh image id. The cache maps the full key to
                    // whichever image node was added.
                    SVG_Defs.put(key, imageId);
                }
                // A pattern of the same size tiles the image from the user-space origin. Patterns
                // are cached per image id and size, so shapes sharing an image also share its
                // pattern.
                SvgNode patternNode = SvgNode.createNode2("pattern");
                patternNode.putAttr("patternUnits", "userSpaceOnUse");
                patternNode.putAttr("width", width);
                patternNode.putAttr("height", height);
                String patternKey = imageId + "width" + patternNode.getAttr("width") + "height" + patternNode.getAttr("height") + "viewbox" + patternNode.getAttr("viewbox");
                String patternId;
                if (SVG_Defs.containsKey(patternKey)) {
                    patternId = SVG_Defs.get(patternKey);
                } else {
                    shapeNode.appendChild(patternNode);
                    patternId = StringUtils.formatEnglish("pat%s", SVG_PatternId++);
                    patternNode.putAttr("id", patternId);
                    SVG_Defs.put(patternKey, patternId);
                    SvgNode useNode = SvgNode.createNode2("use");
                    patternNode.appendChild(useNode);
                    useNode.putAttr("xlink:href", "#" + imageId);
                }
                SvgNode patternPath = SvgNode.createNode2("path");
                nodes.add(patternPath);
                patternPath.putAttr("d", toSvgPathData(path, 0));
                if (withWidth || isStroke) {
                    patternPath.putAttr("stroke", "url(#" + patternId + ")");
                    if (withWidth) {
                        patternPath.putAttr("stroke-width", String.valueOf(strokeWidth));
                    }
                } else {
                    patternPath.putAttr("fill", "url(#" + patternId + ")");
                }
            }
            // The pooled paint is recycled whether or not a bitmap was produced.
            texturePaint.recycle();
        }
        return nodes;
    }

    /**
     * Chooses the shape's line stroke paint when isStroke is true and its fill paint otherwise.
     * Every other argument is passed to buildPaintNodes unchanged.
     */
    public static List buildShapePaintNodes(EDShapeFormat shapeFormat, SvgNode shapeNode, RectF bound, EDPath path, boolean isStroke, boolean userSpace, Context context, boolean withWidth, float strokeWidth) {
        return buildPaintNodes(isStroke ? shapeFormat.line.getStroke() : shapeFormat.fill, shapeNode, bound, path, isStroke, userSpace, context, withWidth, strokeWidth);
    }

    /**
     * Writes an EDPath as an SVG path string with no separators between commands, for example
     * "M0,0L10,0C10,5,5,10,0,10z". Type 0 writes M, type 1 writes L and type 4 writes z. Type 2
     * starts a three-element curve with control points at i and i+1 and the end point at i+2.
     * Other element types write nothing, and an empty path gives an empty string. Coordinates keep
     * at most one decimal.
     */
    public static String toSvgPathData(EDPath path, int mode) {
        StringBuilder sb = new StringBuilder();
        NumberFormat format = StringUtils.newEnglishDecimalFormat("0.#");
        for (int i = 0; i < path.getSegments().size(); i++) {
            int type = ((EDElement) path.getSegments().get(i)).getType();
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        if (type == 4) {
                            sb.append("z");
                        }
                    } else {
                        // Mode 102 drops both control points, so each curve becomes a straight
                        // chord to its end point.
                        if (mode == 102) {
                            sb.append("L");
                            int end = i + 2;
                            sb.append(format.format(((EDElement) path.getSegments().get(end)).getPos().x));
                            sb.append(",");
                            sb.append(format.format(((EDElement) path.getSegments().get(end)).getPos().y));
                        } else if (mode == 103) {
                            sb.append("L");
                            sb.append(format.format(((EDElement) path.getSegments().get(i)).m_pos.x));
                            sb.append(",");
                            sb.append(format.format(((EDElement) path.getSegments().get(i)).getPos().y));
                            sb.append("L");
                            int next = i + 1;
                            sb.append(format.format(((EDElement) path.getSegments().get(next)).getPos().x));
                            sb.append(",");
                            sb.append(format.format(((EDElement) path.getSegments().get(next)).getPos().y));
                            sb.append("L");
                            int end = i + 2;
                            sb.append(format.format(((EDElement) path.getSegments().get(end)).getPos().x));
                            sb.append(",");
                            sb.append(format.format(((EDElement) path.getSegments().get(end)).getPos().y));
                        } else {
                            // Any mode other than 102 and 103 writes a true cubic C command with
                            // both control points and the end point.
                            sb.append("C");
                            sb.append(format.format(((EDElement) path.getSegments().get(i)).getPos().x));
                            sb.append(",");
                            sb.append(format.format(((EDElement) path.getSegments().get(i)).getPos().y));
                            sb.append(",");
                            int next = i + 1;
                            sb.append(format.format(((EDElement) path.getSegments().get(next)).getPos().x));
                            sb.append(",");
                            sb.append(format.format(((EDElement) path.getSegments().get(next)).getPos().y));
                            sb.append(",");
                            int end = i + 2;
                            sb.append(format.format(((EDElement) path.getSegments().get(end)).getPos().x));
                            sb.append(",");
                            sb.append(format.format(((EDElement) path.getSegments().get(end)).getPos().y));
                        }
                        // a curve segment spans three elements
                        i += 2;
                    }
                } else {
                    sb.append("L");
                    sb.append(format.format(((EDElement) path.getSegments().get(i)).getPos().x));
                    sb.append(",");
                    sb.append(format.format(((EDElement) path.getSegments().get(i)).getPos().y));
                }
            } else {
                sb.append("M");
                sb.append(format.format(((EDElement) path.getSegments().get(i)).getPos().x));
                sb.append(",");
                sb.append(format.format(((EDElement) path.getSegments().get(i)).getPos().y));
            }
        }
        return sb.toString();
    }


    /**
     * Builds a shadow for a shape. It appends a filter def to svgNode and returns a path node for
     * the caller to place, or null when path is null. The shadow path is a transformed copy, so
     * the caller's path is untouched. A non-null matrix is used as given. Only without one does
     * the shadow mode build a matrix. The filter and path ids come from the shared counters.
     */
    public static SvgNode buildShadowFilter(EDShapeFormat shapeFormat,SvgNode svgNode, EDPath path, boolean isStroke, Matrix matrix) {
        EDShadow shadowFormat = shapeFormat.shadow;
        if (path == null) {
            return null;
        }
        RectF bound = new RectF();
        EDPath shadowPath = EDPath.obtain();
        shadowPath.copyFrom(path);
        PainterPath painterPath = PainterPath.obtain();
        shadowPath.toPainterPath(painterPath);
        painterPath.computeBounds(bound, true);
        painterPath.recycle();
        // Mode transforms are posted only onto a fresh Matrix, so a matrix passed in is never
        // changed here.
        Matrix shadowMatrix = matrix == null ? new Matrix() : matrix;
        if (matrix == null) {
            // Mode 1 rotates by angle about the bound's centre, scales by scale percent about the
            // same centre, then moves by offset. Scale 80 gives a factor of 0.8.
            if (shadowFormat.mode == 1) {
                float centerX = bound.centerX();
                float centerY = bound.centerY();
                shadowMatrix.postRotate(shadowFormat.angle, centerX, centerY);
                float scale = shadowFormat.scale * 0.01f;
                shadowMatrix.postScale(scale, scale, centerX, centerY);
                PointF offset = shadowFormat.offset;
                shadowMatrix.postTranslate(offset.x, offset.y);
            } else if (shadowFormat.mode == 3) {
                float centerX = bound.centerX();
                float bottom = bound.bottom;
                double radians = Math.toRadians(shadowFormat.angle);
                shadowMatrix.postScale(1.0f, (float) Math.cos(radians), centerX, bottom);
                shadowMatrix.postSkew((float) -Math.sin(radians), 0.0f, centerX, bottom);
                shadowMatrix.postScale(1.0f, shadowFormat.scale * 0.01f, centerX, bottom);
                PointF offset = shadowFormat.offset;
                shadowMatrix.postTranslate(offset.x, offset.y);
            }
        }
        shadowPath.transform(shadowMatrix);
        SvgNode filterNode = SvgNode.createNode2("filter");
        filterNode.putAttr("id", "filter" + String.valueOf(SVG_FilterId++));
        svgNode.appendChild(filterNode);
        // The filter size is the bound of the untransformed path, written as plain numbers.
        filterNode.putAttr("width", String.valueOf(bound.width()));
        filterNode.putAttr("height", String.valueOf(bound.height()));
        int mode = shadowFormat.mode;
        // The mode 1 filter shifts its input by 30 units on each axis and blurs it with the
        // shadow's blur. The -30 translate put on the shadow path further down pairs with this
        // shift.
        if (mode == 1) {
            SvgNode offsetNode = SvgNode.createNode2("feOffset");
            filterNode.appendChild(offsetNode);
            offsetNode.putAttr("dx", String.valueOf(30));
            offsetNode.putAttr("dy", String.valueOf(30));
            SvgNode blurNode = SvgNode.createNode2("feGaussianBlur");
            filterNode.appendChild(blurNode);
            blurNode.putAttr("result", "blurOut");
            blurNode.putAttr("in", "offOut");
            blurNode.putAttr("stdDeviation", String.valueOf(shadowFormat.blur));
        } else if (mode == 2) {
            SvgNode floodNode = SvgNode.createNode2("feFlood");
            filterNode.appendChild(floodNode);
            floodNode.putAttr("flood-opacity", "0");
            floodNode.putAttr("result", "BackgroundImageFix");
            SvgNode blendNode = SvgNode.createNode2("feBlend");
            filterNode.appendChild(blendNode);
            blendNode.putAttr("mode", "normal");
            blendNode.putAttr("in", "SourceGraphic");
            blendNode.putAttr("in2", "BackgroundImageFix");
            blendNode.putAttr("result", "shape");
            SvgNode alphaNode = SvgNode.createNode2("feColorMatrix");
            filterNode.appendChild(alphaNode);
            alphaNode.putAttr("type", "matrix");
            alphaNode.putAttr("in", "SourceAlpha");
            alphaNode.putAttr("result", "hardAlpha");
            // This matrix zeroes the colour rows and keeps alpha unchanged, so every pixel becomes
            // black with the source's alpha.
            alphaNode.putAttr("values", "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 0");
            SvgNode offsetNode = SvgNode.createNode2("feOffset");
            filterNode.appendChild(offsetNode);
            offsetNode.putAttr("dx", String.valueOf(shadowFormat.offset.x));
            offsetNode.putAttr("dy", String.valueOf(shadowFormat.offset.y));

            SvgNode blurNode = SvgNode.createNode2("feGaussianBlur");
            filterNode.appendChild(blurNode);
            blurNode.putAttr("stdDeviation", String.valueOf(shadowFormat.blur));
            SvgNode compositeNode = SvgNode.createNode2("feComposite");
            filterNode.appendChild(compositeNode);
            compositeNode.putAttr("in2", "hardAlpha");
            // Arithmetic compositing with k1 and k4 left at zero computes k2 × input + k3 × in2.
            // That is hardAlpha minus the blurred, offset copy, which keeps the parts inside the
            // shape that the shifted blur does not cover.
            compositeNode.putAttr("operator", "arithmetic");
            compositeNode.putAttr("k2", "-1");
            compositeNode.putAttr("k3", "1");

            // The shadow colour is split into 0-to-1 channels and placed in the constant column of
            // the matrix, and alpha multiplies the incoming alpha. Red 255 gives 1.0, and alpha
            // 128 gives about 0.5.
            int argb = shadowFormat.color.getColorValue();
            float red = Color.red(argb) / 255.0f;
            float green = Color.green(argb) / 255.0f;
            float blue = Color.blue(argb) / 255.0f;
            float alpha = Color.alpha(argb) / 255.0f;
            SvgNode colorNode = SvgNode.createNode2("feColorMatrix");
            filterNode.appendChild(colorNode);
            colorNode.putAttr("type", "matrix");
            colorNode.putAttr("values","0 0 0 0 "+red+" 0 0 0 0 "+  green+" 0 0 0 0 "+blue+" 0 0 0 "+ alpha+" 0");


            // The coloured shadow, which is the previous primitive's result, is blended over the
            // "shape" result.
            SvgNode shadowBlendNode = SvgNode.createNode2("feBlend");
            filterNode.appendChild(shadowBlendNode);
            shadowBlendNode.putAttr("mode", "normal");
            shadowBlendNode.putAttr("in2", "shape");
            shadowBlendNode.putAttr("result", "effect1_innerShadow");
        } else if (mode == 3) {
            SvgNode blurNode = SvgNode.createNode2("feGaussianBlur");
            filterNode.appendChild(blurNode);
            blurNode.putAttr("result", "blurOut");
            blurNode.putAttr("in", "offOut");
            blurNode.putAttr("stdDeviation", String.valueOf(shadowFormat.blur));
        }
        SvgNode shadowNode = SvgNode.createNode2("path");
        shadowNode.putAttr("id", String.valueOf(SVG_PathId++));
        shadowNode.putAttr("d", toSvgPathData(shadowPath, 0));
        // A stroke shadow is an outline 1 unit wide in the shadow colour. Otherwise the shadow
        // shape is filled with that colour and left unstroked.
        if (isStroke) {
            shadowNode.putAttr("fill", "none");
            shadowNode.putAttr("stroke", shadowFormat.color.toShortHex());
            shadowNode.putAttr("stroke-width", "1");
        } else {
            shadowNode.putAttr("fill", shadowFormat.color.toShortHex());
            shadowNode.putAttr("stroke", "none");
        }

        // Shifts the path by -30 on each axis to pair with the +30 feOffset of mode 1.
        if (shadowFormat.mode == 1) {
            shadowNode.putAttr("transform", "matrix(1 0 0 1 -30 -30)");
        }
        shadowNode.putAttr("filter", "url(#" + filterNode.getAttr("id") + ")");
        // The shape's line format is applied last, after the fill, stroke and filter attributes
        // are set.
        ShowWithSvg.applyStrokeAttrs(shapeFormat.line, shadowNode, false, true);
        shadowPath.recycle();
        return shadowNode;
    }


    /**
     * Draws the mark legend box for a shape into svgNode. It makes a white frame with a grey
     * border, then one text element with a tspan per label row. Nothing is drawn when no labels
     * were collected and there are no marks. The box width comes from measureMarkTexts. The box
     * sits at x 0 or, when isLeftSide(true), with its right edge at the shape's right. A resource
     * row and a task row are drawn first with icons, then the plain labels.
     */
    public static void buildLegend(EDMMShape shape, SvgNode svgNode, SvgNode parentNode, int index) {
        List labels = new ArrayList<>();
        Vector marks = new Vector<>();
        boolean hasMarks = shape.collectMarks(marks);
        float left = 0.0f;
        float width;
        // Without marks, resources or a created task, the width is 0 and no labels are collected.
        // The check below then returns early.
        if (!hasMarks && shape.getTaskInfo().resources.isEmpty() && !shape.getTaskInfo().taskCreated) {
            width = 0.0f;
        } else {
            width = shape.measureMarkTexts(labels, marks, null);
        }
        if (labels.isEmpty() && !hasMarks) {
            return;
        }
        // Text widths are measured with a 9 px sans-serif Paint. The tspans declare 6.75pt, which
        // is 9 × 0.75, and lengthAdjust fits the glyphs to the measured width.
        Paint paint = new Paint();
        paint.setTextSize(9.0f);
        paint.setTypeface(Typeface.SANS_SERIF);
        RectF bounds = new RectF();
        bounds.set(shape.getBounds(false));
        float strokeWidth = shape.getLineFormat().strokeWidth;
        double halfStroke = strokeWidth * 0.5;
        // Both edges move down by half the stroke width, so the height is unchanged, and only
        // bounds.height() is used below.
        bounds.top = (float) (bounds.top + halfStroke);
        bounds.bottom = (float) (bounds.bottom + halfStroke);
        if (shape.isLeftSide(true)) {
            left = shape.getRight() - width;
        }
        float height = bounds.height();
        float halfStrokeWidth = strokeWidth * 0.5f;
        float right = width + left;
        // The box starts half a stroke below the shape's top and is as tall as the shape's bounds.
        RectF legendRect = new RectF(left, shape.getTop() + halfStrokeWidth, right, shape.getTop() + halfStrokeWidth + height);
        EDPath framePath = EDPath.obtain();
        framePath.addRect(legendRect);
        SvgNode frameNode = SvgNode.createNode2("path");
        svgNode.appendChild(frameNode);
        frameNode.putAttr("fill", "#ffffff");
        frameNode.putAttr("stroke", "#c8c8c8");
        frameNode.putAttr("d", toSvgPathData(framePath, 0));
        framePath.recycle();
        SvgNode textNode = SvgNode.createNode2("text");
        svgNode.appendChild(textNode);
        textNode.putAttr("style", "fill:#646464;font-family:sans_serif;font-size:" + String.valueOf(6.75f) + "pt");
        int size = labels.size();
        // The first header row sits Label_Height times the label count above the box bottom. With
        // 3 labels and a bottom of 200 it starts at 140.
        float firstRowTop = legendRect.bottom - Label_Height * size;
        // rows drawn before the plain labels (resource and task rows)
        int headerRows;
        int i = 0;
        // Only the last label can be the resource row. That needs a task with resources and a
        // label starting with "resource". If found, the row gets a resource icon, its text without
        // that prefix, and headerRows becomes 1. Otherwise headerRows ends at 0.
        while (true) {
            if (i >= size) {
                headerRows = 0;
                break;
            }
            if (!shape.getTaskInfo().resources.isEmpty() && i == size - 1 && ((String) labels.get(i)).indexOf("resource") == 0) {
                RectF rowRect = new RectF(left + 2.0f, firstRowTop, right, Label_Height + firstRowTop);
                ShowWithSvg.appendResourceIcon(svgNode, new RectF(rowRect.left, rowRect.top + 2.0f, rowRect.left + FloatIconWidth, rowRect.top + 2.0f + FloatIconWidth));
                rowRect.left += 20.0f;
                String text = ((String) labels.get(i)).replaceFirst("resource", "");
                SvgNode spanNode = SvgNode.createNode2("tspan");
                textNode.appendChild(spanNode);
                spanNode.setText(text);
                spanNode.putAttr("x", String.valueOf(rowRect.left));
                // The baseline is two thirds of the way down the row plus 1. A row with top 140
                // and the 20-unit height puts its text at about 154.3.
                spanNode.putAttr("y", String.valueOf(rowRect.top + Label_Height * 2.0f / 3.0f + 1.0f));
                spanNode.putAttr("textLength", String.valueOf(paint.measureText(text)));
                spanNode.putAttr("lengthAdjust", "spacingAndGlyphs");
                headerRows = 1;
                break;
            }
            i++;
        }
        int j = 0;
        while (j < size) {
            // With the task enabled, the task row is the last label when no resource row was
            // found, or the second to last when one was. Every other index is skipped, and the
            // loop stops after drawing that row.
            if (!shape.getTaskInfo().isEnabled() || (headerRows != 0 || j != size - 1) && (headerRows != 1 || j != size - 2)) {
                j++;
                continue;
            }
            // The task row is placed below any resource row, and a separator line precedes it only
            // when a resource row exists.
            float rowTop = firstRowTop + Label_Height * headerRows;
            RectF rowRect = new RectF(left + 2.0f, rowTop, right, Label_Height + rowTop);
            if (headerRows > 0) {
                EDPath linePath = EDPath.obtain();
                linePath.addSegment(rowRect.left, rowRect.top, rowRect.right - 3.0f, rowRect.top);
                SvgNode lineNode = SvgNode.createNode2("path");
                svgNode.appendChild(lineNode);
                lineNode.putAttr("fill", "#ffffff");
                lineNode.putAttr("stroke", "#c8c8c8");
                lineNode.putAttr("stroke-width", "1");
                lineNode.putAttr("d", toSvgPathData(linePath, 0));
                linePath.recycle();
            }
            // The icon box is 16 wide and 16 tall and sits 2 below the row top. The text starts 20
            // to the right of the row's left edge.
            ShowWithSvg.appendLabelIcon(svgNode, new RectF(rowRect.left, rowRect.top + 2.0f, rowRect.left + FloatIconWidth, rowRect.top + 2.0f + FloatIconWidth));
            rowRect.left += 20.0f;
            SvgNode spanNode = SvgNode.createNode2("tspan");
            textNode.appendChild(spanNode);
            String text = (String) labels.get(j);
            spanNode.setText(text);
            spanNode.putAttr("x", String.valueOf(rowRect.left));
            spanNode.putAttr("y", String.valueOf(rowRect.top + Label_Height * 2.0f / 3.0f + 1.0f));
            spanNode.putAttr("textLength", String.valueOf(paint.measureText(text)));
            spanNode.putAttr("lengthAdjust", "spacingAndGlyphs");
            // Counting the task row shortens the plain-row loop by one.
            headerRows++;
            break;
        }
        int k = 0;
        // Plain rows take labels from index 0 up and are laid out from the shape's top at
        // Label_Height per row, after the header rows. With one header row, the first plain row
        // starts 20 below the top plus half the stroke. Every row gets a separator above it except
        // the very first row when there are no header rows.
        while (k < size - headerRows) {
            int row = headerRows + k;
            RectF rowRect = new RectF(left + 2.0f, shape.getTop() + Label_Height * row + halfStrokeWidth, right, shape.getTop() + Label_Height * row + halfStrokeWidth + Label_Height);
            if (k != 0 || headerRows > 0) {
                EDPath linePath = EDPath.obtain();
                linePath.addSegment(rowRect.left, rowRect.top, rowRect.right - 3.0f, rowRect.top);
                SvgNode lineNode = SvgNode.createNode2("path");
                svgNode.appendChild(lineNode);
                lineNode.putAttr("fill", "#ffffff");
                lineNode.putAttr("stroke", "#c8c8c8");
                lineNode.putAttr("stroke-width", "1");
                lineNode.putAttr("d", toSvgPathData(linePath, 0));
                linePath.recycle();
            }
            // Plain rows have no icon, so their text is indented by only 1.
            rowRect.left += 1.0f;
            String text = (String) labels.get(k);
            SvgNode spanNode = SvgNode.createNode2("tspan");
            textNode.appendChild(spanNode);
            spanNode.setText(text);
            spanNode.putAttr("x", String.valueOf(rowRect.left));
            spanNode.putAttr("y", String.valueOf(rowRect.top + Label_Height * 2.0f / 3.0f + 1.0f));
            spanNode.putAttr("textLength", String.valueOf(paint.measureText(text)));
            spanNode.putAttr("lengthAdjust", "spacingAndGlyphs");
            k++;
        }
    }

    /**
     * Appends one stop per (offset, colour) pair to svgNode, in list order. Returns initState
     * extended with each stop's offset, colour and opacity, and callers use that string as a cache
     * key. Offsets and opacity print with at most two decimals. Opacity is written only below full
     * alpha, so alpha 51 gives 0.2.
     */
    public static String buildGradientStops(SvgNode svgNode, String initState, Vector vector) {
        NumberFormat format = StringUtils.newEnglishDecimalFormat("0.##");
        float[] offsets = new float[vector.size()];
        int[] colors = new int[vector.size()];
        // Each list element is read as an EDPair whose first value is a Float offset and whose
        // second value is an EDColor.
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ((EDColor) ((EDPair) vector.get(i)).getSecond()).getColorValue();
            offsets[i] = (Float) ((EDPair) vector.get(i)).getFirst();
        }
        for (int i = 0; i < colors.length; i++) {
            SvgNode stopNode = SvgNode.createNode2("stop");
            svgNode.appendChild(stopNode);
            stopNode.putAttr("offset", format.format(offsets[i]));
            stopNode.putAttr("stop-color", ColorUtil.toHexString(colors[i]));
            int alpha = Color.alpha(colors[i]);
            if (alpha != 255) {
                stopNode.putAttr("stop-opacity", format.format((alpha * 1.0f) / 255.0d));
            }
            initState = initState + "stop" + stopNode.getAttr("offset") + stopNode.getAttr("stop-color") + stopNode.getAttr("stop-opacity");
        }
        return initState;
    }



    public static List<String> sListMark = new ArrayList<>();

    /**
     * Exports one page as a complete UTF-8 SVG document to stream. While the page fills the root
     * svg node it is scaled to 0.1 and switched to export mode 112. Afterwards it is put back to
     * scale 1 and mode 0. Exceptions are printed and not rethrown. If one occurs before the reset,
     * the page keeps the export scale and mode. The finally block closes the stream in every case.
     */
    public void writePageToStream(EDPage page, FileOutputStream stream, int exportType) {
        try {
            XmlSerializer serializer = android.util.Xml.newSerializer();
            serializer.setOutput(stream, "utf-8");
            serializer.startDocument("utf-8", null);
            page.setScale(0.1f, 0.1f);
            page.setExportMode(112);
            SvgNode rootNode = SvgNode.createNode2("svg");
            page.exportSvg(rootNode, exportType);
            // The tree is serialized only after exportSvg returns, so the whole document is built
            // in memory before any SVG markup is written.
            rootNode.serialize(serializer);
            page.setScale(1.0f, 1.0f);
            page.setExportMode(0);
            // endDocument and flush must run before close so that the buffered output reaches the
            // stream.
            serializer.endDocument();
            serializer.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
