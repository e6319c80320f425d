/*
 * Turns shapes' paints, line formats, paths and text formatting into SvgNode trees and inline
 * style strings for SVG and HTML output. All state is static: one id counter per element kind, a
 * shared defsNode that collects gradients, clip paths, patterns and filters, and the Show_SVG_Defs
 * map, which keys each definition by a string built from its settings so a later identical request
 * reuses the stored id. buildStrokeNodes and buildFillNodes build path nodes that point at those
 * definitions through url(#id); buildPathData writes the geometry and applyStrokeAttrs adds width,
 * caps and dashes. The counters and definitions carry over between calls until resetIds clears the
 * map, empties defsNode and sets every counter back to 1.
 */
package com.melnoro.edbean.edobject;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.melnoro.edbean.HatchUtil;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.Enum.PenCapStyle;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDElement;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.ScriptSpanValue;
import com.melnoro.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Every member is static, so all callers in the process share the same counters, the same defsNode
 * and the same definition map.
 */
public class ShowWithSvg {
    public static final String STR_CIRCLE_TAG = "|";
    /**
     * Maps a key string that describes a gradient, rectangle gradient, hatch or texture to the id
     * of the definition node already appended to defsNode. When a later request builds the same
     * key, the stored id is used in url(#id) and the newly built definition node is left out of
     * the tree.
     */
    public static Map<String, String> Show_SVG_Defs = new HashMap<>();
    public static final String STR_ROOT_ID = "object1";
    /**
     * Id counters, one per element kind, each starting at 1. Callers read and post-increment them
     * when putting the id attribute, so ids are unique only within one kind: a path and a g can
     * both get "3". resetIds sets all of them back to 1.
     */
    public static long Show_SVG_GId = 1;
    public static long Show_SVG_ImageId = 1;
    public static long Show_SVG_UseId = 1;
    public static long Show_SVG_SymbolId = 1;
    public static long Show_SVG_PathId = 1;
    public static long Show_SVG_RectId = 1;
    public static long Show_SVG_PolygonId = 1;
    public static long Show_SVG_LineId = 1;
    public static long Show_SVG_CircleId = 1;
    public static long Show_SVG_StopId = 1;
    public static long Show_SVG_TextId = 1;
    public static long Show_SVG_TextPathId = 1;
    public static long Show_SVG_TspanId = 1;
    public static long Show_SVG_LinearId = 1;
    public static long Show_SVG_RadialId = 1;
    public static long Show_SVG_ClipId = 1;
    public static long Show_SVG_PatternId = 1;
    public static long Show_SVG_FilterId = 1;
    public static long Show_SVG_DivId = 1;
    public static long Show_SVG_SpanId = 1;
    /**
     * Shared container for every reusable definition built below; nodes appended here are
     * referenced elsewhere by url(#id) and are removed only when resetIds clears its child list.
     */
    public static SvgNode defsNode = SvgNode.createNode2("defs");
    public static String START_WITH_SHAPE = "shape_";
    public static String START_WITH_FILL = "_fill";
    public static String START_WITH_STROKE = "_stroke";
    public static String START_WITH_SHADOW = "_shadow";
    public static String START_WITH_SHAPE_FORMAT = "_shapeformat";
    public static String START_WITH_LINE_FORMAT = "_lineformat";
    public static String START_WITH_FLOAT = "_float";
    public static String START_WITH_TEXT = "_text";
    public static String START_WITH_IMAGE = "_image";
    public static String START_TEXT_IMAGE = "_textimage";
    public static String START_TEXT_BACKGROUND = "_textbg";
    public static String START_TEXT_PATH = "_textpath";
    public static String START_TEXT_ALL = "_text_all";
    public static String START_TEXT_NUM = "_text_num";
    public static String START_TEXT_MARK_ALL = "_textmark_all";
    public static String START_TEXT_MARK_PATH = "_textmark_path";
    public static String START_TEXT_MARK_TEXT = "_textmark_textstr";
    public static String START_TEXT_MARK_SPAN = "_textmark_span";
    public static String START_TEXT_MARK_G = "_textmark_g";
    public static String START_TEXT_MARK_RECT = "_textmark_rect";
    public static String START_TEXT_MARK_POLOGON = "_textmark_pologon";
    public static String MDIVCSS_1 = "mdivcss-1";
    public static String MDIVCSS_2 = "mdivcss-2";
    public static String MDIVCSS_3 = "mdivcss-3";
    /**
     * Icon box size used by appendTextMarks; the icon rectangles it builds take FloatIconWidth for
     * both width and height.
     */
    public static float FloatIconWidth = 16.f;
    public static float FloatIconHeight = 16.f;
    /**
     * Element and attribute names passed to SvgNode.createNode2 and putAttr.
     */
    public static final String STR_Defs = "defs";
    public static final String STR_G = "g";
    public static final String STR_Image = "image";
    public static final String STR_LinkHref = "xlink:href";
    public static final String STR_Use = "use";
    public static final String STR_Symbol = "symbol";
    public static final String STR_Path = "path";
    public static final String STR_Rect = "rect";
    public static final String STR_Stop = "stop";
    public static final String STR_Text = "text";
    public static final String STR_TextPath = "textPath";
    public static final String STR_Tspan = "tspan";
    public static final String STR_Linear = "linearGradient";
    public static final String STR_Radial = "radialGradient";
    public static final String STR_ClipPath = "clipPath";
    public static final String STR_Pattern = "pattern";
    public static final String STR_Filter = "filter";
    public static final String STR_ForeignObject = "foreignObject";
    public static final String STR_Div = "div";
    public static final String STR_SPAN = "span";
    public static final String STR_BR = "br";
    public static final String STR_Style = "style";
    public static final String STR_Circle = "circle";
    public static final String STR_Line = "line";
    public static final String STR_FeGaussianBlur = "feGaussianBlur";
    public static final String STR_FeOffset = "feOffset";
    public static final String STR_Polygon = "polygon";
    public static final String STR_Plus = "plus";
    public static final String STR_Minus = "minus";
    public static final String STR_Transform = "transform";
    public static final String STR_ID = "id";

    public static final String STR_Hyperlink = "hyperlink";
    public static final String STR_AudioNote = "audionote";
    public static final String STR_Note = "note";
    public static final String STR_SuperNote = "supernote";
    public static final String STR_Attachment = "attachment";
    public static final String STR_Comment = "comment";
    public static final String STR_Taskinfo = "taskinfo";
    public static final String STR_Todo = "todo";
    public static final String STR_Todo_Finish = "todo_finish";
    public static final String STR_StopDrill = "stopdrill";


    /**
     * Builds an inline CSS declaration list for HTML text from one character's formatting,
     * returning "" when character is null. The result is the concatenation, in this order, of
     * colour, background, font size, font family, style or weight, and decoration, each ending in
     * a semicolon.
     */
    public static String buildCssStyle(EDCharacter character) {
        String style = "";
        if(null == character) return  style;
        String sTextStyle = "";
        String sColor = "color:" + character.getForeColor() + ";";
        String sBgColor = character.getBkColor();
        // A background declaration is produced only when getBkColor() is non-empty; it reads
        // getBkColor() again for the value.
        sBgColor = !TextUtils.isEmpty(sBgColor) ? "background:" + character.getBkColor() + ";" : sBgColor;
        float size = character.getFontSize();
        // Characters with a script position get their size multiplied by
        // ScriptSpanValue.TextSizeRatio; all others keep their size, so size 12 with ratio k gives
        // 12*k px and size 12 without a position gives 12.0 px.
        float sizeRatio = character.hasPos() ? ScriptSpanValue.TextSizeRatio : 1.f;
        // String.valueOf on a float always includes a fraction part, so size 12 becomes
        // "font-size:12.0px;".
        String sSize = "font-size:" + String.valueOf(size * sizeRatio) + "px;";
        String sFamily = character.getFontFamily();
        // Any non-empty family is replaced by the fixed value sans_serif; the stored family name
        // itself is never written into the CSS.
        sFamily = !TextUtils.isEmpty(sFamily) ? "font-family:" + "sans_serif;" : sFamily;
        boolean   bBold = character.isBold();
        boolean   bItalic = character.isItalic();
        // Each of the four bold and italic combinations maps to one declaration; plain text gets
        // an explicit font-weight:normal so a bold weight set on an enclosing element does not
        // carry over.
        if(bItalic && bBold) {
            sTextStyle = "font-style:italic;font-weight:bold;";
        } else if(bItalic) {
            sTextStyle = "font-style:italic;";
        } else if(bBold) {
            sTextStyle = "font-weight:bold;";
        } else {
            sTextStyle = "font-weight:normal;";
        }

        boolean bUnderline = character.isUnderline();
        boolean bStrikeout = character.isStrikeOut();
        // Underline and strikeout together must share one text-decoration declaration, because in
        // CSS a second text-decoration declaration replaces the first instead of adding to it.
        String sLine = (bUnderline && bStrikeout) ? "text-decoration:underline line-through;" : (bUnderline ? "text-decoration:underline;" : (bStrikeout ? "text-decoration:line-through;" : ""));
        style = sColor + sBgColor + sSize + sFamily + sTextStyle + sLine;
        return style;
    }

    /**
     * SVG version of buildCssStyle: the text colour is written as fill, because SVG text is
     * painted with fill rather than color. Font size, style, weight and decoration follow the same
     * rules as buildCssStyle.
     */
    public static String buildSvgTextStyle(EDCharacter character) {
        String style = "";
        if(null == character) return  style;
        String sTextStyle = "";
        String sColor = "fill:" + character.getForeColor() + ";";
        // The tested string is the literal "", so isEmpty is true and this always yields "",
        // meaning no background declaration appears in the SVG text style.
        String sBgColor = !TextUtils.isEmpty("") ? "background-color:" + character.getBkColor() + ";" : "";
        float size = character.getFontSize();
        float sizeRatio = character.hasPos() ? ScriptSpanValue.TextSizeRatio : 1.f;
        String sSize = "font-size:" + String.valueOf(size * sizeRatio) + "px;";
        // sFamily starts as a non-empty literal, so the next line always produces
        // font-family:sans_serif; whatever the character's own family is.
        String sFamily = "Arial";
        sFamily = !TextUtils.isEmpty(sFamily) ? "font-family:" + "sans_serif;" : "";
        boolean   bBold = character.isBold();
        boolean   bItalic = character.isItalic();
        if(bItalic && bBold) {
            sTextStyle = "font-style:italic;font-weight:bold;";
        } else if(bItalic) {
            sTextStyle = "font-style:italic;";
        } else if(bBold) {
            sTextStyle = "font-weight:bold;";
        } else {
            sTextStyle = "font-weight:normal;";
        }

        boolean bUnderline = character.isUnderline();
        boolean bStrikeout = character.isStrikeOut();
        String sLine = (bUnderline && bStrikeout) ? "text-decoration:underline line-through;" : (bUnderline ? "text-decoration:underline;" : (bStrikeout ? "text-decoration:line-through;" : ""));
        style = sColor + sBgColor + sSize + sFamily + sTextStyle + sLine;
        return style;
    }

    /**
     * Same declarations as buildCssStyle except the colour is written as fill: for use on SVG
     * elements; background appears only for a non-empty background colour and any non-empty family
     * becomes sans_serif. Returns "" for a null span.
     */
    public static String buildSvgFillStyle(EDCharacter textSpan) {
        String style = "";
        if(null == textSpan) return "";
        String sLine = "";
        String sTextStyle = "";
        String sColor = "fill:" + textSpan.getForeColor() + ";";
        String sBgColor = textSpan.getBkColor();
        sBgColor = !TextUtils.isEmpty(sBgColor) ? "background:" + textSpan.getBkColor() + ";" : sBgColor;
        float size = textSpan.getFontSize();
        float sizeRatio = textSpan.hasPos() ? ScriptSpanValue.TextSizeRatio : 1.f;
        String sSize = "font-size:" + String.valueOf(size * sizeRatio) + "px;";
        String sFamily = textSpan.getFontFamily();
        sFamily = !TextUtils.isEmpty(sFamily) ? "font-family:" + "sans_serif;" : sFamily;
        boolean bBold = textSpan.isBold();
        boolean bItalic = textSpan.isItalic();
        if (bItalic && bBold) {
            sTextStyle = "font-style:italic;font-weight:bold;";
        } else if (bItalic) {
            sTextStyle = "font-style:italic;";
        } else if (bBold) {
            sTextStyle = "font-weight:bold;";
        } else {
            sTextStyle = "font-weight:normal;";
        }

        boolean bUnderline = textSpan.isUnderline();
        boolean bStrikeout = textSpan.isStrikeOut();
        sLine = (bUnderline && bStrikeout) ? "text-decoration:underline line-through;" : (bUnderline ? "text-decoration:underline;" : (bStrikeout ? "text-decoration:line-through;" : ""));
        style = sColor + sBgColor + sSize + sFamily + sTextStyle + sLine;
        return style;
    }

    /**
     * Appends one path node for path painted with a solid colour taken from bColor's background
     * colour, either as an unfilled stroke of width szStrokeWidth or as a fill without stroke.
     * bColor must be non-null and its background colour must be a string Color.parseColor accepts,
     * since it is parsed below for the alpha check.
     */
    public static void appendPathNode(SvgNode parent, EDPath path, int pathType, boolean stroke, float szStrokeWidth, EDCharacter bColor) {
        SvgNode pathNode = SvgNode.createNode2(STR_Path);
        // Post-increment: the current counter value becomes this node's id and the counter moves
        // on for the next path.
        pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
        String pathData = buildPathData(path, pathType);
        pathNode.putAttr("d", pathData);
        String fillColor = bColor.getBkColor();
        if(stroke) {
            pathNode.putAttr("stroke", fillColor);
            pathNode.putAttr("fill", "none");
            pathNode.putAttr("stroke-width", String.valueOf(szStrokeWidth));
        } else {
            pathNode.putAttr("fill", fillColor);
            pathNode.putAttr("stroke", "none");
        }
        pathNode.putAttr("lineCap","butt");
        // Opacity is written only for colours that are not fully opaque, and the attribute follows
        // the chosen mode: alpha 128 gives 128/255 = 0.502, which the 0.## format prints as "0.5".
        if(Color.alpha(Color.parseColor(bColor.getBkColor())) != 255) {
            if(stroke) {
                pathNode.putAttr("stroke-opacity", StringUtils.newEnglishDecimalFormat("0.##").format(Color.alpha(Color.parseColor(fillColor)) * 1.f / 255.f));
            } else {
                pathNode.putAttr("fill-opacity", StringUtils.newEnglishDecimalFormat("0.##").format(Color.alpha(Color.parseColor(fillColor)) * 1.f / 255.f));
            }
        }
        parent.appendChild(pathNode);
    }

    /**
     *
     * @param shapeFormat  形状的stroke设置。
     * @param parent  阴影节点的父节点。
     * @param r       形状的外接矩形。
     * @param path    形状stroke的路径数据。
     * @param matrix  形状的填充矩阵数据。
     * @param pathType    路径数据的输出方式。
     * @param szStrokeWidth  当前的stroke的宽度。
     * @return 返回树节点。
     */
    public static List buildStrokeNodes(EDShapeFormat shapeFormat, SvgNode parent, RectF r, EDPath path, Matrix matrix, int pathType, float szStrokeWidth, boolean bTemplete, boolean bAdapter) {
        // Returns the nodes that draw the line of shapeFormat: one g holding the outline's paint
        // nodes, then one g per arrowhead when heads are drawn. Shadow paths are not put in the
        // returned list; they are appended straight to parent as they are built.
        EDLineFormat lineFormat = shapeFormat.getLine();
        List  nodes = new ArrayList();
        // A stroke paint of none or a null path yields an empty list, so callers must handle
        // getting no nodes back.
        if(lineFormat.stroke.isNone() || null == path) {
            return nodes;
        }

        // An untrimmed copy of path is taken before trimByDistances is called on path; arrowhead
        // positions are measured on this copy, and it is recycled at the end of the method.
        EDPath lineCopy = EDPath.obtain();
        lineCopy.append(path);

        SvgNode gNode = SvgNode.createNode2(STR_G);
        gNode.putAttr(STR_ID, String.valueOf(Show_SVG_GId ++));
        boolean fitCap = false;
        // Trimming happens only when no width override is given (szStrokeWidth is 0) and at least
        // one end has a head. Each head's extent is computed from the line's own stroke width at
        // scale 1, and the path is shortened by those distances so the line ends where the heads
        // begin; fitCap records whether trimming took place.
        if (szStrokeWidth == 0.f && (!lineFormat.strokeEndHead.isNone() || !lineFormat.strokeStartHead.isNone())) {
            float capStartLength = 0.f;
            if (!lineFormat.strokeStartHead.isNone()) {
                capStartLength = lineFormat.strokeStartHead.computeExtent(
                        lineFormat.strokeWidth , 1.f,bAdapter);
            }
            float capEndLength = 0.f;
            if (!lineFormat.strokeEndHead.isNone()) {
                capEndLength = lineFormat.strokeEndHead.computeExtent(
                        lineFormat.strokeWidth , 1.f,bAdapter);
            }
            if (path.trimByDistances(capStartLength, capEndLength)) {
                fitCap = true;
            }
        }
        // Shadow mode 2 is left out here. The outline shadow is built with the default placement
        // for its mode (matrix null) and drawn as a stroke (isStroke true).
        if (!shapeFormat.shadow.isNone() && shapeFormat.shadow.mode != 2) {
            SvgNode shadowNode = buildShadowNode(shapeFormat,path, true,null);
            if(null != shadowNode) {
                parent.appendChild(shadowNode);
            }
        }

        // The outline is painted with the stroke paint as a stroke; bFillStroke is passed as true
        // only when the path was not trimmed.
        List childList = buildFillNodes(lineFormat.stroke,r, path, matrix, pathType, true,
                (fitCap == false),
                szStrokeWidth, false, 0.f);
        gNode.appendChildren(childList);
        nodes.add(gNode);
        // Stroke attributes are applied after the children are attached, because applyStrokeAttrs
        // walks the group's subtree and sets width, caps and dash pattern on each path node it
        // finds; bStroke true lets the dash pattern through.
        applyStrokeAttrs(lineFormat, gNode, false, true);

        // head
        if (bTemplete && szStrokeWidth == 0.f && (lineFormat.strokeStartHead.getArrowID() != 0 || lineFormat.strokeEndHead.getArrowID() != 0)) {
            // Arrowheads are built only in template mode with no width override; the start head is
            // drawn when its arrow id is non-zero.
            if (lineFormat.strokeStartHead.getArrowID() != 0) {
                float[] pos = new float[2];
                float[] tan = new float[2];
                PainterPath  ppPath = PainterPath.obtain();
                lineCopy.toPainterPath(ppPath);
                PathMeasure  measureEng = new PathMeasure(ppPath,false);
                // Position and tangent at distance 0 give the line's first point and the direction
                // in which it leaves that point.
                measureEng.getPosTan(0,pos,tan);
                ppPath.recycle();
                {
                    // atan2 yields the leaving direction in degrees in (-180, 180]; the head is
                    // turned by 180 so it points back out of the line. A line leaving to the right
                    // (0) gives 180, one leaving downward (90) gives 270, and 180 gives 0.
                    float ra = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
                    ra = ra >= 180 ? ra - 180 : ra + 180;
                    PainterPath lineHeadPath = PainterPath.obtain();
                    // The head outline is generated into lineHeadPath using the line's stroke
                    // width; the returned flag tells whether this head is drawn filled, and it
                    // later decides both cap style and fill versus stroke painting.
                    boolean isLineHeadFill = lineFormat.strokeStartHead.appendToPath(lineHeadPath,lineFormat.strokeWidth ,1.f,bAdapter);
                    // The head is rotated about the origin and then moved to the start point, so
                    // it is placed relative to the origin of lineHeadPath.
                    Matrix mm = new Matrix();
                    mm.setRotate(ra);
                    lineHeadPath.transform(mm);
                    lineHeadPath.offset(pos[0], pos[1]);
                    EDPath pdhead = EDPath.obtain();
                    pdhead.copyFromPainterPath(lineHeadPath);

                    lineHeadPath.recycle();
                    SvgNode lineHeadNode = SvgNode.createNode2(STR_G);
                    lineHeadNode.putAttr(STR_ID, String.valueOf(Show_SVG_GId ++));
                    // isLineHeadFill is passed as bFill, which gives filled heads round caps and
                    // joins; bStroke false keeps the line's dash pattern off the head.
                    applyStrokeAttrs(lineFormat, lineHeadNode, isLineHeadFill,false);
                    if (!shapeFormat.shadow.isNone() && shapeFormat.shadow.mode != 2) {
                        EDPath newPath = EDPath.obtain();
                        newPath.append(path);
                        PainterPath  ppblinePath = PainterPath.obtain();
                        newPath.toPainterPath(ppblinePath );
                        RectF fillRect = new RectF();
                        ppblinePath.computeBounds(fillRect,true);
                        ppblinePath.recycle();
                        newPath.recycle();
                        // The head's shadow matrix is built like mode 1 in buildShadowNode: rotate
                        // by the shadow angle and scale by shadow.scale percent (100 leaves the
                        // size unchanged) about the centre of the whole line's bounds, then shift
                        // by the shadow offset. Centring on the line rather than the head keeps
                        // the head's shadow placed with the line's shadow.
                        Matrix mFillD = new Matrix();
                        if(shapeFormat.shadow.mode == 3) {
                            float adjustAngle = shapeFormat.shadow.angle;
                            mm.postSkew((float)Math.tan(adjustAngle), 0);
                        }
                        mFillD.postRotate(shapeFormat.shadow.angle, fillRect.centerX(), fillRect.centerY());
                        mFillD.postScale(shapeFormat.shadow.scale * 0.01f, shapeFormat.shadow.scale * 0.01f, fillRect.centerX(), fillRect.centerY());
                        PointF  pFill = shapeFormat.shadow.offset;
                        mFillD.postTranslate(pFill.x, pFill.y);
                        SvgNode shadowNode = buildShadowNode(shapeFormat,pdhead, true,mFillD);
                        if(null != shadowNode) {
                            parent.appendChild(shadowNode);
                        }
                    }

                    // The head is painted with the stroke paint; isLineHeadFill goes in as
                    // isStroke and fitCap as bFillStroke.
                    childList = buildFillNodes(lineFormat.stroke,r, pdhead, matrix, pathType, isLineHeadFill,
                            fitCap,
                            szStrokeWidth, false, 0.f);
                    lineHeadNode.appendChildren(childList);
                    nodes.add(lineHeadNode);
                    // pdhead goes back to its pool only after buildFillNodes has written its
                    // geometry into d strings.
                    pdhead.recycle();
                }
            }

            // The end head is drawn when strokeEndHead is not none.
            if (!lineFormat.strokeEndHead.isNone()) {
                float[] pos = new float[2];
                float[] tan = new float[2];
                PainterPath  ppPath = PainterPath.obtain();
                lineCopy.toPainterPath(ppPath);
                PathMeasure  measureEng = new PathMeasure(ppPath,false);
                // The direction is sampled 1.8 units before the end, or at the very end on paths
                // of length 1.8 or less, so the angle comes from the last stretch of the line; for
                // a length of 100 the tangent is read at 98.2. Position is then read again at the
                // full length.
                float fSpace = 1.8f;
                measureEng.getPosTan((measureEng.getLength()>fSpace ? measureEng.getLength()-fSpace : measureEng.getLength()),pos,tan);
                // No 180 degree turn here: the end head points along the path's direction, the
                // opposite of the start head.
                float ra = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
                measureEng.getPosTan(measureEng.getLength(), pos, tan);
                PainterPath lineHeadPath = PainterPath.obtain();
                boolean isLineHeadFill = lineFormat.strokeEndHead.appendToPath(lineHeadPath,lineFormat.strokeWidth ,1.f,bAdapter);
                RectF targetRect = new RectF();
                lineHeadPath.computeBounds(targetRect,false);
                // Rotation first, then translation to the end point; the matrix is applied to the
                // EDPath copy of the head.
                Matrix mm = new Matrix();
                mm.setRotate(ra);
                mm.postTranslate(pos[0], pos[1]);
                EDPath pdhead = EDPath.obtain();
                pdhead.copyFromPainterPath(lineHeadPath);
                pdhead.transform(mm);
                lineHeadPath.recycle();

                SvgNode lineHeadNode = SvgNode.createNode2(STR_G);
                lineHeadNode.putAttr(STR_ID, String.valueOf(Show_SVG_GId ++));
                applyStrokeAttrs(lineFormat, lineHeadNode, isLineHeadFill,false);
                if (!shapeFormat.shadow.isNone() && shapeFormat.shadow.mode != 2) {
                    EDPath newPath = EDPath.obtain();
                    newPath.append(path);
                    PainterPath  ppblinePath = PainterPath.obtain();
                    newPath.toPainterPath(ppblinePath );
                    RectF fillRect = new RectF();
                    ppblinePath.computeBounds(fillRect,true);
                    ppblinePath.recycle();
                    newPath.recycle();
                    Matrix mFillD = new Matrix();
                    if(shapeFormat.shadow.mode == 3) {
                        float adjustAngle = shapeFormat.shadow.angle;
                        mm.postSkew((float)Math.tan(adjustAngle), 0);
                    }
                    mFillD.postRotate(shapeFormat.shadow.angle, fillRect.centerX(), fillRect.centerY());
                    mFillD.postScale(shapeFormat.shadow.scale * 0.01f, shapeFormat.shadow.scale * 0.01f, fillRect.centerX(), fillRect.centerY());
                    PointF  pFill = shapeFormat.shadow.offset;
                    mFillD.postTranslate(pFill.x, pFill.y);
                    SvgNode shadowNode = buildShadowNode(shapeFormat,pdhead, true,mFillD);
                    if(null != shadowNode) {
                        parent.appendChild(shadowNode);
                    }
                }

                childList = buildFillNodes(lineFormat.stroke,r, pdhead, matrix, pathType, isLineHeadFill,
                        fitCap,
                        szStrokeWidth, false, 0.f);
                lineHeadNode.appendChildren(childList);
                nodes.add(lineHeadNode);
                // Both pooled paths are released here, after the last use of the measured position
                // and of the head geometry.
                ppPath.recycle();
                pdhead.recycle();
            }
        }
        // lineCopy is recycled on every path that reaches here; the early return above happens
        // before it is obtained.
        lineCopy.recycle();
        return nodes;
    }

    /**
     * The nodes of buildFillNodes gathered in one group node.
     */
    public static SvgNode createPaintNode(EDPaint paint, RectF r, EDPath pathElement, Matrix matrix, int pathType,
                                          boolean isStroke, boolean bFillStroke, float size, boolean isSize, float szStrokeWidth) {
        // No id attribute is put on this group here, unlike the g nodes built by buildStrokeNodes.
        SvgNode group = SvgNode.createNode2("g");
        // The cast is needed because buildFillNodes returns a raw List; every element it adds is
        // an SvgNode.
        for (Object node : buildFillNodes(paint, r, pathElement, matrix, pathType, isStroke, bFillStroke, size, isSize, szStrokeWidth)) {
            group.appendChild((SvgNode) node);
        }
        return group;
    }

    /**
     *  r为形状外接矩形。
     * @param szStrokeWidth    当前的stroke、的宽度。
     */
    public static List buildFillNodes(EDPaint paint,RectF r,EDPath pathElement, Matrix matrix,
                                      int pathType,
                                      boolean isStroke,boolean bFillStroke, float size,
                                      boolean isSize, float szStrokeWidth
    ) {
        // Returns the nodes that paint path, or the rectangle r when path is null, with the given
        // paint. Definitions such as gradients, clip paths and patterns go into defsNode and are
        // shared through Show_SVG_Defs. isStroke, isSize and size pick fill or stroke;
        // szStrokeWidth sets the stroke width only when isSize is true.
        List nodes = new ArrayList();
        EDPath path = null;
        // mapRect rewrites r in place, so the caller's rectangle is changed; passing the same r
        // and matrix in again would transform it a second time.
        if(null != matrix && r != null) {
            matrix.mapRect(r);
        }
        // With no path element a rectangle path is built from r; when r is also null the path has
        // no segments and d is written as "".
        if(null == pathElement) {
            path = new EDPath();
            if(null != r) {
                path.addRect(r);
            }
        } else {
            path = pathElement;
        }
        // For PT_None a path node is built but never added to nodes, so the returned list is
        // empty.
        if(paint.getPaintType() == PaintType.PT_None) {
            SvgNode pathNode = SvgNode.createNode2(STR_Path);
            pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
            String  strPathData = buildPathData(path, pathType);
            pathNode.putAttr("d", strPathData);
            pathNode.putAttr("fill","none");
            pathNode.putAttr("stroke","none");
        }
        else if(paint.getPaintType() == PaintType.PT_SolidColor) {
            SvgNode pathNode = SvgNode.createNode2(STR_Path);
            pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
            String pathData = buildPathData(path, pathType);
            pathNode.putAttr("d", pathData);
            EDColor fillColor = paint.getFirstColor();
            // Solid colour: plain fill when neither flag is set. Otherwise isStroke gives a stroke
            // at least 1 wide (size 0.4 becomes 1.0); without isStroke a non-zero size gives a
            // fill and size 0 a stroke of width 1. isSize then replaces the width with
            // szStrokeWidth.
            if(!isSize && !isStroke) {
                pathNode.putAttr("fill", fillColor.toRgbaString());
                pathNode.putAttr("stroke", "none");
            } else {
                if(isStroke ) {
                    pathNode.putAttr("stroke", fillColor.toRgbaString());
                    pathNode.putAttr("fill", "none");
                    pathNode.putAttr("stroke-width", String.valueOf((size>=1.f ? size : 1.f)));
                } else {
                    if(size != 0.f) {
                        pathNode.putAttr("fill",fillColor.toRgbaString());
                        pathNode.putAttr("stroke", "none");
                    } else {
                        pathNode.putAttr("stroke", fillColor.toRgbaString());
                        pathNode.putAttr("fill", "none");
                        pathNode.putAttr("stroke-width", String.valueOf(1));
                    }
                }
                if(isSize) {
                    pathNode.putAttr("stroke-width", String.valueOf(szStrokeWidth));
                }
            }
            // Opacity is always written: "1" for opaque colours, otherwise alpha/255 with at most
            // two decimals, so alpha 64 gives "0.25". The attribute name depends only on isStroke.
            if(fillColor.getAlpha() != 255) {
                pathNode.putAttr(isStroke ? "stroke-opacity" : "fill-opacity", StringUtils.newEnglishDecimalFormat("0.##").format(fillColor.getAlpha() * 1.f / 255));
            } else {
                pathNode.putAttr(isStroke ? "stroke-opacity" : "fill-opacity", "1");
            }
            nodes.add(pathNode);
        }
        else if(paint.getPaintType() == PaintType.PT_Linear
                || paint.getPaintType() == PaintType.PT_Radial
                || paint.getPaintType() == PaintType.PT_Rectangle
                || paint.getPaintType() == PaintType.PT_Conical
        ) {
            // One format with a single decimal for path coordinates, one with two decimals for
            // percentages and opacities.
            NumberFormat dFormat = StringUtils.newEnglishDecimalFormat("0.#");
            NumberFormat dFormatOpacity = StringUtils.newEnglishDecimalFormat("0.##");
            if(paint.getPaintType() == PaintType.PT_Linear) {
                SvgNode pathNode = SvgNode.createNode2(STR_Path);
                pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
                String pathData = buildPathData(path, pathType);
                pathNode.putAttr("d", pathData);
                SvgNode linearGrade = SvgNode.createNode2(STR_Linear);
                linearGrade.putAttr(STR_ID, String.valueOf(Show_SVG_LinearId ++));


                // The key starts with "linear" plus each stop's offset, colour and opacity; the
                // direction is appended below, so gradients with equal stops but different
                // directions get separate definitions.
                String strLinear = appendGradientStops(linearGrade,"linear",paint.getColors());
                // Angles that are not a multiple of 90, and any angle when bFillStroke is false,
                // get endpoints computed from the path and r. Multiples of 90 otherwise take fixed
                // percentage endpoints.
                if(paint.getGradientAngle()%90 != 0 || !bFillStroke) {
                    int lsize = paint.getColors().size();
                    float[] locates = new float[lsize];
                    for(int li = 0; li < lsize; li ++) {
                        // The first element of each colour pair is its stop position, stored as a
                        // Float.
                        locates[li] = (Float)(((EDPair) paint.getColors().get(li)).getFirst());
                    }
                    PointF[]  rslts = null;
                    // Endpoints are made relative to r's top-left corner and written as
                    // percentages of r's size: r from (10,10) to (110,60) with an endpoint at
                    // (60,35) gives x 50% and y 50%. When r is null no endpoints are written and
                    // SVG's default left-to-right direction applies.
                    if(null != r) {
                        rslts = paint.computeGradientEndpoints(path,r,paint.getGradientAngle(),locates);
                        rslts[0].offset(-r.left, -r.top);
                        rslts[1].offset(-r.left, -r.top);
                        linearGrade.putAttr("x1",  dFormatOpacity.format(rslts[0].x/r.width()*100) + "%");
                        linearGrade.putAttr("y1",  dFormatOpacity.format(rslts[0].y/r.height()*100) + "%");
                        linearGrade.putAttr("x2", dFormatOpacity.format( rslts[1].x/r.width()*100) + "%");
                        linearGrade.putAttr("y2", dFormatOpacity.format( rslts[1].y/r.height()*100) + "%");
                        linearGrade.putAttr("spreadMethod", "reflect");
                        strLinear += ("x1" + linearGrade.getAttr("x1") + "y1" + linearGrade.getAttr("y1") + "x2" + linearGrade.getAttr("x2") + "y2" +linearGrade.getAttr("y2"));
                    }
                } else {
                    // 0 and 360 run left to right, 90 top to bottom, 180 right to left and 270
                    // bottom to top. Other multiples of 90, such as 450 or -90, match no branch
                    // and keep SVG's default direction.
                    if(paint.getGradientAngle() == 0 || paint.getGradientAngle() == 360) {
                        linearGrade.putAttr("x1",  "0%");
                        linearGrade.putAttr("y1", "0%");
                        linearGrade.putAttr("x2", "100%");
                        linearGrade.putAttr("y2", "0%");
                        strLinear += "0%0%100%0%";
                    } else if(paint.getGradientAngle() == 90) {
                        // 上——下
                        linearGrade.putAttr("x1",  "0%");
                        linearGrade.putAttr("y1", "0%");
                        linearGrade.putAttr("x2", "0%");
                        linearGrade.putAttr("y2", "100%");
                        strLinear += "0%0%0%100%";
                    } else if(paint.getGradientAngle() == 180) {
                        // 右——左
                        linearGrade.putAttr("x1",  "100%");
                        linearGrade.putAttr("y1", "0%");
                        linearGrade.putAttr("x2", "0%");
                        linearGrade.putAttr("y2", "0%");
                        strLinear += "100%0%0%0%";
                    } else if(paint.getGradientAngle() == 270) {
                        // 下——上
                        linearGrade.putAttr("x1",  "0%");
                        linearGrade.putAttr("y1", "100%");
                        linearGrade.putAttr("x2", "0%");
                        linearGrade.putAttr("y2", "0%");
                        strLinear += "0%100%0%0%";
                    }
                }
                // When an equal key was stored before, its id is used and this linearGrade, with
                // the ids already drawn for it and its stops, is never added to the tree.
                String gradeRef =  linearGrade.getId();
                if(!Show_SVG_Defs.containsKey(strLinear)) {
                    Show_SVG_Defs.put(strLinear,gradeRef);
                    defsNode.appendChild(linearGrade);
                } else {
                    gradeRef = Show_SVG_Defs.get(strLinear);
                }

                // Gradient paint: plain fill when neither flag is set; otherwise fill for a
                // non-zero size and stroke for size 0. Only isSize adds a stroke width.
                if(!isSize && !isStroke) {
                    pathNode.putAttr("fill", "url(#" + gradeRef + ")");
                    pathNode.putAttr("stroke","none");
                } else {
                        if(size != 0.f) {
                            pathNode.putAttr("fill","url(#" + gradeRef + ")");
                            pathNode.putAttr("stroke", "none");
                        } else {
                            pathNode.putAttr("stroke","url(#" + gradeRef + ")");
                            pathNode.putAttr("fill", "none");
                        }
                        if(isSize) {
                            pathNode.putIdAttr("stroke-width", String.valueOf(szStrokeWidth));
                        }
                }
                nodes.add(pathNode);
            }
            else if(paint.getPaintType() == PaintType.PT_Radial) {
                // rad, the larger side of r, is the base for the radius below; this branch reads r
                // directly, so r must be non-null for radial paints.
                float rad = r.width() > r.height() ? r.width() : r.height();
                PainterPath  ppPath = PainterPath.obtain();
                path.toPainterPath(ppPath);
                RectF  rs = new RectF();
                // rs holds the path's own bounds; its top-left corner anchors the centre, while r
                // supplies the width and height.
                ppPath.computeBounds(rs,false);
                ppPath.recycle();

                SvgNode pathNode = SvgNode.createNode2(STR_Path);
                pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
                String pathData = buildPathData(path, pathType);
                pathNode.putAttr("d", pathData);
                SvgNode grade = SvgNode.createNode2(STR_Radial);
                grade.putAttr(STR_ID, String.valueOf(Show_SVG_RadialId ++));


                String strLinear = appendGradientStops(grade,"radial",paint.getColors());
                // The focus values are percentages of the box. A corner focus (x and y each 0 or
                // 100) uses 100% of rad as radius, the centre 50/50 uses 50%, and any other focus
                // uses its distance from the top-left corner: focus (30,40) gives sqrt(900 + 1600)
                // = 50%, and (60,80) gives 100%.
                int centerX = paint.getFocusX();
                int centerY = paint.getFocusY();
                int  nDist = 50;
                if((centerX == 100 || centerX == 0) && (centerY == 100 || centerY == 0)) {
                    nDist = 100;
                } else if((centerX == 50) && (centerY == 50)) {
                    nDist = 50;
                } else {
                    nDist = (int)Math.sqrt(centerX*centerX + centerY*centerY);
                }
                // cx,cy and fx,fy are the same point: rs's top-left plus the focus fraction of r's
                // size. With rs at (0,0), r 200 by 100 and focus (30,40) that gives cx 60, cy 40,
                // and radius 50 * 0.01 * 200 = 100.
                float fx = centerX * 0.01f;
                float fy = centerY * 0.01f;
                grade.putAttr("cx", dFormatOpacity.format(rs.left + r.width()*fx));
                grade.putAttr("cy",  dFormatOpacity.format(rs.top + r.height()*fy));
                grade.putAttr("fx", dFormatOpacity.format(rs.left + fx * r.width()));
                grade.putAttr("fy",  dFormatOpacity.format(rs.top + fy * r.height()));
                grade.putAttr("r",  dFormatOpacity.format(nDist * 0.01f * rad));
                // cx, cy and r are absolute coordinates, which userSpaceOnUse reads as user-space
                // units.
                if(bFillStroke) {
                    grade.putAttr("gradientUnits", "userSpaceOnUse");
                } else {
                    grade.putAttr("gradientUnits", "objectBoundingBox");
                }
                grade.putAttr("spreadMethod", "reflect");
                // Centre, radius and units go into the key so radial gradients with equal stops
                // but different geometry are kept apart.
                strLinear += ("cx" + grade.getAttr("cx") + "cy" + grade.getAttr("cy") + "r" + grade.getAttr("r") + "units" + grade.getAttr("gradientUnits"));

                String gradeRef = grade.getId();
                // On a key match the stored id replaces this node's id and the new grade is not
                // appended; otherwise it goes into defs under its own id.
                if(Show_SVG_Defs.containsKey(strLinear)) {
                    gradeRef = Show_SVG_Defs.get(strLinear);
                } else {
                    defsNode.appendChild(grade);
                    Show_SVG_Defs.put(strLinear,gradeRef);
                }

                if(!isSize && !isStroke) {
                    pathNode.putAttr("fill", "url(#" + gradeRef + ")");
                    pathNode.putAttr("stroke","none");
                } else {
                        if(size != 0.f) {
                            pathNode.putAttr("fill","url(#" + gradeRef + ")");
                            pathNode.putAttr("stroke", "none");
                        } else {
                            pathNode.putAttr("stroke","url(#" + gradeRef + ")");
                            pathNode.putAttr("fill", "none");
                        }
                        if(isSize) {
                            pathNode.putIdAttr("stroke-width", String.valueOf(szStrokeWidth));
                        }
                }
                nodes.add(pathNode);
            }
            else if(paint.getPaintType() == PaintType.PT_Rectangle) {
                // As a stroke the rectangle paint becomes one solid colour, the last stop's, and
                // the method returns at once. As a fill it becomes up to four triangles, each from
                // one side of r to the focus point, clipped to the shape's path and painted with a
                // linear gradient that runs from the focus side out to that edge.
                SvgNode pathNode = null;
                if(isStroke) {

                    pathNode = SvgNode.createNode2(STR_Path);
                    pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
                    String pathData = buildPathData(path, pathType);
                    pathNode.putAttr("d", pathData);

                    int  num = paint.getColors().size();
                    int[] colors = new int[num];
                    for(int i = 0; i < num; i ++) {
                        colors[i] = ((EDColor)(((EDPair) paint.getColors().get(i)).getSecond())).getColorValue();
                    }
                    // A non-zero size paints fill and size 0 paints stroke; colors[num-1] needs at
                    // least one stop.
                    pathNode.putAttr((size!=0.f )?"fill":"stroke" , ColorUtil.toHexRgbOrBlack(colors[num-1]));
                    if(Color.alpha(colors[num-1]) != 255) {
                        pathNode.putAttr((size!=0.f )?"fill-opacity":"stroke-opacity" , dFormatOpacity.format(Color.alpha(colors[num-1]) / 255.f));
                    }
                    nodes.add(pathNode);
                    return nodes;
                }

                float centerX = paint.getFocusX();
                float centerY = paint.getFocusY();
                // mid is the focus point in r's coordinates and immediately replaces r's centre:
                // focus (50,50) on r from (0,0) to (100,80) gives (50,40).
                PointF mid = new PointF(r.centerX(), r.centerY());
                mid.x = r.left + r.width()*centerX*0.01f;
                mid.y = r.top + r.height()*centerY*0.01f;
                // Key for the whole rectangle paint; each side's gradient key is appended to it as
                // that side is built.
                String maskLinear = "rectangle" + centerX + centerY + mid.x + mid.y;

                // The clip path holds the shape's own path, so each triangle below is cut to the
                // shape's outline.
                SvgNode clipPathNode = SvgNode.createNode2("clipPath");
                clipPathNode.putAttr(STR_ID, String.valueOf(Show_SVG_ClipId ++));
                String clipId = clipPathNode.getId();
                {
                    pathNode = SvgNode.createNode2(STR_Path);
                    pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
                    String pathData = buildPathData(path, pathType);
                    pathNode.putAttr("d", pathData);
                    clipPathNode.appendChild(pathNode);
                }
                // 第一段
                {
                    // Top triangle, skipped when the focus lies on the top edge (centerY 0), where
                    // it would have no area. Its gradient runs from bottom to top, so the first
                    // stop sits at the focus side and the last at the top edge.
                    if(centerY > 0) {
                        SvgNode maskGrade = SvgNode.createNode2(STR_Linear);
                        maskGrade.putAttr(STR_ID, String.valueOf(Show_SVG_LinearId ++));
                        {
                            maskGrade.putAttr("x1", "0%");
                            maskGrade.putAttr("y1", "100%");
                            maskGrade.putAttr("x2", "0%");
                            maskGrade.putAttr("y2", "0%");
                            maskGrade.putAttr("spreadMethod", "reflect");
                        }
                        // Each side's gradient direction is fixed, so its direction string is used
                        // as the key prefix instead of "linear".
                        String strMaskGrade = appendGradientStops(maskGrade,"0%100%0%0%",paint.getColors());
                        String maskPathId = maskGrade.getId();
                        if(!Show_SVG_Defs.containsKey(strMaskGrade)) {
                            Show_SVG_Defs.put(strMaskGrade,maskPathId);
                            defsNode.appendChild(maskGrade);
                        } else {
                            maskPathId = Show_SVG_Defs.get(strMaskGrade);
                        }
                        maskLinear += strMaskGrade;

                        SvgNode maskGNode = SvgNode.createNode2(STR_G);
                        maskGNode.putAttr(STR_ID, String.valueOf(Show_SVG_GId ++));
                        nodes.add(maskGNode);
                        {
                            maskGNode.putAttr("clip-path", "url(#" + clipId + ")");
                            pathNode = SvgNode.createNode2(STR_Path);
                            pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
                            maskGNode.appendChild(pathNode);
                            {
                                // Triangle from the two top corners to the focus, with the apex
                                // moved 0.1 further down past the focus.
                                String  strd = "M" + dFormat.format(r.left) + "," + dFormat.format(r.top)
                                        + "L" +  dFormat.format(r.right) + "," + dFormat.format(r.top)
                                        + "L" + dFormat.format(mid.x) + "," + dFormat.format(mid.y + 0.1)
                                        + "z";
                                pathNode.putAttr("d", strd);
                                pathNode.putAttr("fill", "url(#" + maskPathId + ")");
                                pathNode.putAttr("stroke", "none");
                                // With isSize the triangle is also stroked with its own gradient
                                // at szStrokeWidth.
                                if(isSize) {
                                    pathNode.putAttr("stroke", "url(#" + maskPathId + ")");
                                    pathNode.putIdAttr("stroke-width", String.valueOf(szStrokeWidth));
                                }
                            }
                        }
                    }
                }
                // Right triangle, skipped when the focus lies on the right edge (centerX 100); its
                // gradient runs left to right, from the focus side out to the right edge, and its
                // apex is moved 0.1 to the left of the focus.
                if(centerX < 100) {
                    SvgNode maskGrade = SvgNode.createNode2(STR_Linear);
                    maskGrade.putAttr(STR_ID, String.valueOf(Show_SVG_LinearId ++));
                    {
                        maskGrade.putAttr("x1", "0%");
                        maskGrade.putAttr("y1", "0%");
                        maskGrade.putAttr("x2", "100%");
                        maskGrade.putAttr("y2", "0%");
                        maskGrade.putAttr("spreadMethod", "reflect");
                    }
                    String strMaskGradeS = appendGradientStops(maskGrade,"0%0%100%0%",paint.getColors());
                    String maskPathId = maskGrade.getId();
                    if(!Show_SVG_Defs.containsKey(strMaskGradeS)) {
                        Show_SVG_Defs.put(strMaskGradeS,maskPathId);
                        defsNode.appendChild(maskGrade);
                    } else {
                        maskPathId = Show_SVG_Defs.get(strMaskGradeS);
                    }
                    maskLinear += strMaskGradeS;

                    SvgNode maskGNode = SvgNode.createNode2(STR_G);
                    maskGNode.putAttr(STR_ID, String.valueOf(Show_SVG_GId ++));
                    nodes.add(maskGNode);
                    {
                        maskGNode.putAttr("clip-path", "url(#" + clipId + ")");
                        pathNode = SvgNode.createNode2(STR_Path);
                        pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
                        maskGNode.appendChild(pathNode);
                        {
                            String  strd = "M" + dFormat.format(r.right) + "," + dFormat.format(r.top)
                                    + "L" +  dFormat.format(r.right) + "," + dFormat.format(r.bottom)
                                    + "L" + dFormat.format(mid.x-0.1) + "," + dFormat.format(mid.y)
                                    + "z";
                            pathNode.putAttr("d", strd);
                            pathNode.putAttr("fill", "url(#" + maskPathId + ")");
                            pathNode.putAttr("stroke", "none");
                            if(isSize) {
                                pathNode.putAttr("stroke", "url(#" + maskPathId + ")");
                                pathNode.putIdAttr("stroke-width", String.valueOf(szStrokeWidth));
                            }
                        }
                    }
                }
                // Bottom triangle, skipped when the focus lies on the bottom edge (centerY 100);
                // its gradient runs top to bottom and its apex is moved 0.1 up from the focus.
                if(centerY < 100) {

                    SvgNode maskGrade = SvgNode.createNode2(STR_Linear);
                    maskGrade.putAttr(STR_ID, String.valueOf(Show_SVG_LinearId ++));
                    {
                        maskGrade.putAttr("x1", "0%");
                        maskGrade.putAttr("y1", "0%");
                        maskGrade.putAttr("x2", "0%");
                        maskGrade.putAttr("y2", "100%");
                        maskGrade.putAttr("spreadMethod", "reflect");
                    }
                    String strMaskGradeE = appendGradientStops(maskGrade,"0%0%0%100%",paint.getColors());
                    String maskPathId = maskGrade.getId();
                    if(!Show_SVG_Defs.containsKey(strMaskGradeE)) {
                        Show_SVG_Defs.put(strMaskGradeE,maskPathId);
                        defsNode.appendChild(maskGrade);
                    } else {
                        maskPathId = Show_SVG_Defs.get(strMaskGradeE);
                    }
                    maskLinear += strMaskGradeE;

                    SvgNode maskGNode = SvgNode.createNode2(STR_G);
                    maskGNode.putAttr(STR_ID, String.valueOf(Show_SVG_GId ++));
                    nodes.add(maskGNode);
                    {
                        maskGNode.putAttr("clip-path", "url(#" + clipId + ")");
                        pathNode = SvgNode.createNode2(STR_Path);
                        pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
                        maskGNode.appendChild(pathNode);
                        {
                            String  strd = "M" + dFormat.format(r.right) + "," + dFormat.format(r.bottom)
                                    + "L" +  dFormat.format(r.left) + "," + dFormat.format(r.bottom)
                                    + "L" + dFormat.format(mid.x) + "," + dFormat.format(mid.y - 0.1)
                                    + "z";
                            pathNode.putAttr("d", strd);
                            pathNode.putAttr("fill", "url(#" + maskPathId + ")");
                            pathNode.putAttr("stroke", "none");
                            if(isSize) {
                                pathNode.putAttr("stroke", "url(#" + maskPathId + ")");
                                pathNode.putIdAttr("stroke-width", String.valueOf(szStrokeWidth));
                            }
                        }
                    }
                }
                // Left triangle, skipped when the focus lies on the left edge (centerX 0); its
                // gradient runs right to left and its apex is moved 0.1 to the right of the focus.
                if(centerX > 0) {

                    SvgNode maskGrade = SvgNode.createNode2(STR_Linear);
                    maskGrade.putAttr(STR_ID, String.valueOf(Show_SVG_LinearId ++));
                    {
                        maskGrade.putAttr("x1", "100%");
                        maskGrade.putAttr("y1", "0%");
                        maskGrade.putAttr("x2", "0%");
                        maskGrade.putAttr("y2", "0%");
                        maskGrade.putAttr("spreadMethod", "reflect");
                    }
                    String strMaskGradeW = appendGradientStops(maskGrade,"100%0%0%0%",paint.getColors());
                    String maskPathId = maskGrade.getId();
                    if(!Show_SVG_Defs.containsKey(strMaskGradeW)) {
                        Show_SVG_Defs.put(strMaskGradeW,maskPathId);
                        defsNode.appendChild(maskGrade);
                    } else {
                        maskPathId = Show_SVG_Defs.get(strMaskGradeW);
                    }
                    maskLinear += strMaskGradeW;

                    SvgNode maskGNode = SvgNode.createNode2(STR_G);
                    maskGNode.putAttr(STR_ID, String.valueOf(Show_SVG_GId ++));
                    nodes.add(maskGNode);
                    {
                        maskGNode.putAttr("clip-path", "url(#" + clipId + ")");
                        pathNode = SvgNode.createNode2(STR_Path);
                        pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
                        maskGNode.appendChild(pathNode);
                        {
                            String  strd = "M" + dFormat.format(r.left) + "," + dFormat.format(r.top)
                                    + "L" +  dFormat.format(r.left) + "," + dFormat.format(r.bottom)
                                    + "L" + dFormat.format(mid.x + 0.1) + "," + dFormat.format(mid.y )
                                    + "z";
                            pathNode.putAttr("d", strd);
                            pathNode.putAttr("fill", "url(#" + maskPathId + ")");
                            pathNode.putAttr("stroke", "none");
                            if(isSize) {
                                pathNode.putAttr("stroke", "url(#" + maskPathId + ")");
                                pathNode.putIdAttr("stroke-width", String.valueOf(szStrokeWidth));
                            }
                        }
                    }
                }
                // The combined key records this clip's id. The clip path is appended to defsNode
                // on every call whatever the key, because the triangle groups built above already
                // point at this clip's new id.
                if(!Show_SVG_Defs.containsKey(maskLinear)) {
                    String clipRef = clipPathNode.getId();
                    Show_SVG_Defs.put(maskLinear,clipRef);
                }
                defsNode.appendChild(clipPathNode);
            }
        }
        else if(paint.getPaintType() == PaintType.PT_Hatch) {
            // Hatch paint takes the first colour pair as the line colour and the second as the
            // background, so at least two pairs must be present. A 32 by 32 tile group (background
            // rectangle plus the strokes HatchUtil builds for the style index) is placed in defs
            // and shown through a pattern that holds a use of it.
            SvgNode pathNode = SvgNode.createNode2(STR_Path);
            pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
            String pathData = buildPathData(path, pathType);
            pathNode.putAttr("d", pathData);

            // Alpha becomes a fraction through String.valueOf, so alpha 255 gives "1.0" and alpha
            // 51 gives "0.2".
            String fc = String.valueOf(((EDColor)((EDPair) paint.getColors().get(0)).getSecond()).getAlpha() * 1.f / 255.f);
            String bc = String.valueOf(((EDColor)((EDPair) paint.getColors().get(1)).getSecond()).getAlpha() * 1.f / 255.f);
            String fillColor = ((EDColor)((EDPair) paint.getColors().get(0)).getSecond()).toRgbaString();
            String backColor =  ((EDColor)((EDPair) paint.getColors().get(1)).getSecond()).toRgbaString();
            SvgNode pathNode1 = SvgNode.createNode2("g");
            pathNode1.putAttr(STR_ID, String.valueOf(Show_SVG_GId ++));
            SvgNode rectNode = SvgNode.createNode2(STR_Rect);
            rectNode.putAttr(STR_ID, String.valueOf(Show_SVG_RectId ++));
            rectNode.putAttr("x","0");
            rectNode.putAttr("y", "0");
            rectNode.putAttr("width","32");
            rectNode.putAttr("height","32");
            rectNode.putAttr("fill", backColor);
            rectNode.putAttr("fill-opacity", bc);
            pathNode1.appendChild(rectNode);
            float[] eleSize = new float[]{32,32};
            // HatchUtil may return null, in which case the tile holds only the background
            // rectangle.
            SvgNode[]  patternNodes = HatchUtil.createPattern(paint.getStyleIndex(),fillColor,fc,eleSize);
            if(patternNodes != null) {
                for(int i = 0; i < patternNodes.length; i ++) {
                    pathNode1.appendChild(patternNodes[i]);
                }
            }

            SvgNode imagePatternNode = SvgNode.createNode2(STR_Pattern);
            imagePatternNode.putAttr(STR_ID, String.valueOf(Show_SVG_PatternId ++));
            {
                imagePatternNode.putAttr("width", String.valueOf((eleSize[0])));
                imagePatternNode.putAttr("height", String.valueOf((eleSize[1])));
            }

            // With userSpaceOnUse the tile repeats every 32 user units whatever the shape's size.
            imagePatternNode.putAttr("patternUnits", "userSpaceOnUse");
            // The key is built from the style index, the tile size and the line colour.
            String strHatch = "pattern" + paint.getStyleIndex() + "width"  + imagePatternNode.getAttr("width")
                    + "height" + imagePatternNode.getAttr("height")
                    + "fill" + fillColor;
            String patternRef;
            if(Show_SVG_Defs.containsKey(strHatch)) {
                patternRef = Show_SVG_Defs.get(strHatch);
            } else {
                // On a key miss both the tile group and the pattern are added to defs; the pattern
                // shows the tile through a use element pointing at the group's id.
                defsNode.appendChild(pathNode1);
                defsNode.appendChild(imagePatternNode);
                patternRef = imagePatternNode.getId();
                SvgNode svgUse = SvgNode.createNode2("use");
                svgUse.putAttr(STR_ID,String.valueOf(Show_SVG_UseId ++));
                svgUse.putAttr(STR_LinkHref,"#" + pathNode1.getId());
                imagePatternNode.appendChild(svgUse);
                Show_SVG_Defs.put(strHatch,patternRef);
            }

            if(!isSize && !isStroke) {
                pathNode.putAttr("stroke", "none");
                pathNode.putAttr("fill","url(#" + patternRef + ")");

            } else {
                // With a non-zero size only fill is set here, so no stroke attribute is written in
                // that case.
                if(size != 0.f) {
                    pathNode.putAttr("fill", "url(#" + patternRef + ")");
                } else {
                    pathNode.putAttr("stroke", "url(#" + patternRef + ")");
                    pathNode.putAttr("fill", "none");
                }
                if(isSize) {
                    pathNode.putIdAttr("stroke-width", String.valueOf(szStrokeWidth));
                }
            }

            nodes.add(pathNode);
        } else if(paint.getPaintType() == PaintType.PT_Texture) {
            String objHrefs = paint.isAssets() ? "file:///android_asset/" + paint.getResPath() : paint.getResPath();
            SvgNode pathNode = SvgNode.createNode2(STR_Path);
            pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
            String pathData = buildPathData(path, pathType);
            pathNode.putAttr("d", pathData);

            // The tile is 50 by 50 unless the paint fits to the shape and r is known, in which
            // case it is r's rounded size: 120.4 by 79.6 becomes 120 by 80.
            String width = "50";
            String height = "50";
            if(null != r) {
                if(paint.isFitToShape()) {
                    width = String.valueOf(Math.round(r.width()));
                }
                if(paint.isFitToShape()) {
                    height = String.valueOf(Math.round(r.height()));
                }
            }
            String strTexture = "image" + objHrefs + "width"  + width
                    + "height" + height;
            String patternRef;
            if(Show_SVG_Defs.containsKey(strTexture)) {
                patternRef = Show_SVG_Defs.get(strTexture);
            } else {
                SvgNode imagePatternNode = SvgNode.createNode2(STR_Pattern);
                imagePatternNode.putAttr(STR_ID, String.valueOf(Show_SVG_PatternId ++));
                imagePatternNode.putAttr("patternUnits", "userSpaceOnUse");
                imagePatternNode.putAttr("width", width);
                imagePatternNode.putAttr("height", height);
                // The key is rebuilt from the attributes as stored on the new pattern node and
                // checked again before anything is added to defs.
                strTexture = "image" + objHrefs + "width"  + imagePatternNode.getAttr("width")
                        + "height" + imagePatternNode.getAttr("height") + "viewbox" + imagePatternNode.getAttr("viewbox");
                if(Show_SVG_Defs.containsKey(strTexture)) {
                    patternRef = Show_SVG_Defs.get(strTexture);
                } else {
                    SvgNode svgImage = SvgNode.createNode2(STR_Image);
                    svgImage.putAttr(STR_ID, String.valueOf(Show_SVG_ImageId ++));

                    svgImage.putAttr("width", width);
                    svgImage.putAttr("height", height);
                    svgImage.putAttr(STR_LinkHref, objHrefs);
                    imagePatternNode.appendChild(svgImage);

                    defsNode.appendChild(imagePatternNode);
                    patternRef = imagePatternNode.getId();
                    Show_SVG_Defs.put(strTexture,patternRef);

                    SvgNode svgUse = SvgNode.createNode2(STR_Use);
                    svgUse.putAttr(STR_ID,String.valueOf(Show_SVG_UseId ++));
                    imagePatternNode.appendChild(svgUse);
                    svgUse.putAttr(STR_LinkHref, "#" + patternRef);
                }
            }

            if(!isSize && !isStroke) {
                pathNode.putAttr("stroke", "none");
                pathNode.putAttr("fill","url(#" + patternRef + ")");

            } else {
                if(size != 0.f) {
                    pathNode.putAttr("fill", "url(#" + patternRef + ")");
                } else {
                    pathNode.putAttr("stroke", "url(#" + patternRef + ")");
                    pathNode.putAttr("fill", "none");
                }
                if(isSize) {
                    pathNode.putIdAttr("stroke-width", String.valueOf(szStrokeWidth));
                }
            }
            nodes.add(pathNode);
        }

        return nodes;
    }

    /**
     * Alignment is a bit mask tested in the order center (4), right (2), justify (8), and the
     * first set bit wins: 6 gives center, 10 gives right. A null paragraph or no matching bit
     * gives left.
     */
    public static String paragraphAlignStyle(EDParagraph paragraphFormat) {
        String style = "text-align:left;";
        if(null == paragraphFormat) return style;
        if((paragraphFormat.getAlignment() & 4) > 0){
            style = "text-align:center;";
        }
        else if((paragraphFormat.getAlignment() & 2) > 0){
            style = "text-align:right;";
        }else if((paragraphFormat.getAlignment() & 8) > 0) {
            style = "text-align:justify;";
        }
        return style;
    }

    /**
     * Writes a path's segments as SVG path data with one decimal per coordinate: type 0 is M, 1 is
     * L and 4 is z; other types add nothing. A type 2 segment starts a cubic whose three points
     * are it and the next two segments, consumed together. pathType 102 draws a straight line to
     * the curve's end, 103 lines through all three points, anything else a C command. A point at
     * (10.26, 3) writes "M10.3,3".
     */
    public static String buildPathData(EDPath path,int type) {
        StringBuilder sbData = new StringBuilder();
        NumberFormat dFormat = StringUtils.newEnglishDecimalFormat("0.#");

        // The loop index also advances by 2 inside the curve branch, so the two extra points of a
        // cubic are not read again as segments of their own.
        for(int i = 0; i < path.getSegments().size(); i ++){
            int iType = ((EDElement)(path.getSegments().get(i))).getType();
            if(iType == 0){
                sbData.append("M");
                sbData.append(dFormat.format(((EDElement)(path.getSegments().get(i))).getPos().x));
                sbData.append(",");
                sbData.append(dFormat.format(((EDElement)(path.getSegments().get(i))).getPos().y));
            }
            else if(iType == 1){
                sbData.append("L");
                sbData.append(dFormat.format(((EDElement)(path.getSegments().get(i))).getPos().x));
                sbData.append(",");
                sbData.append(dFormat.format(((EDElement)(path.getSegments().get(i))).getPos().y));
            } else if(iType == 2){
                // A type 2 segment must be followed by at least two more segments, since get(i+2)
                // is read in every branch.
                if(type ==  102){
                    sbData.append("L");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+2))).getPos().x
                    ));
                    sbData.append(",");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+2))).getPos().y
                    )+"");
                } else  if(type ==  103){
                    sbData.append("L");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i))).m_pos.x
                    ));
                    sbData.append(",");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i))).getPos().y
                    )+"");
                    sbData.append("L");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+1))).getPos().x
                    ));
                    sbData.append(",");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+1))).getPos().y
                    )+"");
                    sbData.append("L");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+2))).getPos().x
                    ));
                    sbData.append(",");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+2))).getPos().y
                    )+"");
                }else {
                    sbData.append("C");
                    sbData.append(dFormat.format(((EDElement)(path.getSegments().get(i))).getPos().x));
                    sbData.append(",");
                    sbData.append(dFormat.format(((EDElement)(path.getSegments().get(i))).getPos().y));

                    sbData.append(",");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+1))).getPos().x
                    ));
                    sbData.append(",");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+1))).getPos().y
                    )+"");

                    sbData.append(",");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+2))).getPos().x
                    ));
                    sbData.append(",");
                    sbData.append(dFormat.format(
                            ((EDElement)(path.getSegments().get(i+2))).getPos().y
                    )+"");
                }
                // Together with the loop's own increment this moves past all three points of the
                // curve.
                i=(i+2);
            } else if (iType == 4) {
                sbData.append("z");
            }

        }

        return sbData.toString();
    }

    /**
     * Adds one stop per colour pair to grade and returns a key: strY followed by each stop's
     * offset, colour and opacity values. Positions are fractions written as percentages, so 0.333
     * becomes "33.3%".
     */
    public static String appendGradientStops(SvgNode grade,String strY,Vector stops) {
        String svgResult = strY;
        NumberFormat floatFormat = StringUtils.newEnglishDecimalFormat("0.##");
        Float[]  positions = new Float[stops.size()];
        int[] colors = new int[stops.size()];
        for(int i = 0;  i < positions.length; i ++) {
            colors[i] = ((EDColor)(((EDPair)(stops.get(i))).getSecond())).getColorValue();
            positions[i] = ((Float)((((EDPair)(stops.get(i))).getFirst())));
        }
        for(int i = 0; i < colors.length; i ++){
            SvgNode svgStop = SvgNode.createNode2(STR_Stop);
            // Stop ids are used up even when the gradient later turns out to be a duplicate and is
            // left out of defs.
            svgStop.putAttr(STR_ID, String.valueOf(Show_SVG_StopId ++));
            grade.appendChild(svgStop);

            svgStop.putAttr("offset",  floatFormat.format(((positions[i])*100))+"%");
            svgStop.putAttr("stop-color", ColorUtil.toHexRgbOrBlack(colors[i]));
            if(Color.alpha(colors[i]) != 255){
                // Opacity is written only for stops that are not fully opaque: alpha 51 gives
                // "0.2".
                svgStop.putAttr("stop-opacity", floatFormat.format(android.graphics.Color.alpha(colors[i]) * 1.f/255.0));
            }
            svgResult += ("stop" + svgStop.getAttr("offset") + svgStop.getAttr("stop-color") +  svgStop.getAttr("stop-opacity"));
        }
        return svgResult;
    }

    /**
     * Builds a shadow path for path in shadow.color, appends a filter for it to defsNode and
     * returns the path; returns null for a null path. The path is copied first, so the caller's
     * path is not transformed.
     */
    public static SvgNode buildShadowNode(EDShapeFormat format, EDPath path, boolean isStroke,Matrix matrix) {
        EDShadow shadow = format.shadow;
        EDPath element = path;
        if(null == path) return  null;
        RectF fillRect = new RectF();
        {
            EDPath newPath = EDPath.obtain();
            newPath.append(element);
            PainterPath ppPath = PainterPath.obtain();
            newPath.toPainterPath(ppPath);
            // fillRect is the bounds of the untransformed copy; it gives the pivot for the
            // placement and the filter's size.
            ppPath.computeBounds(fillRect, true);
            ppPath.recycle();
            element = newPath;
        }
        // Without a matrix the placement depends on shadow.mode. Mode 1 rotates and scales (scale
        // in percent) about the bounds centre, then offsets. Mode 3 anchors at the bottom centre:
        // it squashes the height by cos(angle), skews by -sin(angle), scales the height again,
        // then offsets; at 60 degrees the height halves and the skew is about -0.87. Other modes
        // keep the identity matrix.
        if(null == matrix) {
            matrix = new Matrix();
            if(shadow.mode == 1) {
                matrix.postRotate(shadow.angle,fillRect.centerX(), fillRect.centerY());
                matrix.postScale(shadow.scale * 0.01f, shadow.scale * 0.01f, fillRect.centerX(), fillRect.centerY());
                PointF  center = shadow.offset;
                matrix.postTranslate(center.x, center.y);
            } else if(shadow.mode == 3) {
                float centerX  = fillRect.centerX();
                float centerY = fillRect.bottom;
                double adjustAngle =  Math.toRadians(shadow.angle);
                matrix.postScale(1f, (float) Math.cos(adjustAngle), centerX, centerY);
                matrix.postSkew((float)-Math.sin(adjustAngle), 0f, centerX, centerY);
                matrix.postScale(1f, shadow.scale*0.01f,  centerX, centerY);
                PointF  center = shadow.offset;
                matrix.postTranslate(center.x, center.y);
            }
        }
        element.transform(matrix);

        SvgNode svgFilter = SvgNode.createNode2(STR_Filter);
        // The filter id is "filter" plus the counter, and the path below refers to it by reading
        // this attribute back.
        svgFilter.putIdAttr(STR_ID,"filter" + String.valueOf(Show_SVG_FilterId ++));

        defsNode.appendChild(svgFilter);
        svgFilter.putAttr("width", String.valueOf(fillRect.width()));
        svgFilter.putAttr("height", String.valueOf(fillRect.height()));
        // Mode 1: the filter shifts by a fixed 30,30 and blurs, and the shadow path gets a -30,-30
        // translate below, so the two shifts are paired.
        if(shadow.mode == 1) {
            SvgNode svgOffset = SvgNode.createNode2(STR_FeOffset);
            svgFilter.appendChild(svgOffset);
            svgOffset.putAttr("dx", String.valueOf(30));
            svgOffset.putAttr("dy", String.valueOf(30));

            SvgNode svgBlur = SvgNode.createNode2(STR_FeGaussianBlur);
            svgFilter.appendChild(svgBlur);
            svgBlur.putAttr("result", "blurOut");
            svgBlur.putAttr("in", "offOut");
            svgBlur.putAttr("stdDeviation", String.valueOf(shadow.blur));
        } else if(shadow.mode ==  2) {
            SvgNode flood = SvgNode.createNode2("feFlood");
            svgFilter.appendChild(flood);
            flood.putAttr("flood-opacity", "0");
            flood.putAttr("result", "BackgroundImageFix");

            SvgNode feBlend = SvgNode.createNode2("feBlend");
            svgFilter.appendChild(feBlend);
            feBlend.putAttr("mode", "normal");
            feBlend.putAttr("in", "SourceGraphic");
            feBlend.putAttr("in2", "BackgroundImageFix");
            feBlend.putAttr("result", "shape");

            SvgNode feColorMatrix = SvgNode.createNode2("feColorMatrix");
            svgFilter.appendChild(feColorMatrix);
            feColorMatrix.putAttr("type", "matrix");
            feColorMatrix.putAttr("in", "SourceAlpha");
            feColorMatrix.putAttr("result", "hardAlpha");
            // This matrix zeroes red, green and blue and keeps alpha, turning the source into a
            // black alpha mask.
            feColorMatrix.putAttr("values", "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 0");


            SvgNode svgOffset = SvgNode.createNode2(STR_FeOffset);
            svgFilter.appendChild(svgOffset);
            svgOffset.putAttr("dx", String.valueOf(shadow.offset.x));
            svgOffset.putAttr("dy", String.valueOf(shadow.offset.y));

            SvgNode svgBlur = SvgNode.createNode2(STR_FeGaussianBlur);
            svgFilter.appendChild(svgBlur);
            svgBlur.putAttr("stdDeviation", String.valueOf(shadow.blur));


            SvgNode feComposite = SvgNode.createNode2("feComposite");
            svgFilter.appendChild(feComposite);
            feComposite.putAttr("in2", "hardAlpha");
            feComposite.putAttr("operator", "arithmetic");
            feComposite.putAttr("k2", "-1");
            feComposite.putAttr("k3", "1");

            int fillColor = shadow.color.getColorValue();
            float red = Color.red(fillColor) / 255.f;
            float green = Color.green(fillColor) / 255.f;
            float blue = Color.blue(fillColor) / 255.f;
            float alpha = Color.alpha(fillColor) / 255.f;

            SvgNode feColorMatrix1 = SvgNode.createNode2("feColorMatrix");
            svgFilter.appendChild(feColorMatrix1);
            feColorMatrix1.putAttr("type", "matrix");
            // The colour rows set red, green and blue to the shadow colour's constant values, and
            // the alpha row multiplies the incoming alpha by the shadow's alpha; a shadow red of
            // 255 gives 1.0 in its row.
            String strMatrix = "0 0 0 0 " + red
                    + " 0 0 0 0 " + green
                    + " 0 0 0 0 " + blue
                    + " 0 0 0 " + alpha + " 0";
            feColorMatrix1.putAttr("values", strMatrix);


            SvgNode feBlend1 = SvgNode.createNode2("feBlend");
            svgFilter.appendChild(feBlend1);
            feBlend1.putAttr("mode", "normal");
            feBlend1.putAttr("in2", "shape");
            feBlend1.putAttr("result", "effect1_innerShadow");
        } else if(shadow.mode ==  3) {
            SvgNode svgBlur = SvgNode.createNode2(STR_FeGaussianBlur);
            svgFilter.appendChild(svgBlur);
            svgBlur.putAttr("result", "blurOut");
            svgBlur.putAttr("in", "offOut");
            svgBlur.putAttr("stdDeviation", String.valueOf(shadow.blur));
        }

        SvgNode pathNode = SvgNode.createNode2(STR_Path);
        pathNode.putAttr(STR_ID, String.valueOf(Show_SVG_PathId ++));
        String pathData = buildPathData(element,0);
        pathNode.putAttr("d", pathData);
        // As a stroke the shadow is an outline in the shadow colour, one unit wide; otherwise it
        // is a solid fill.
        if(isStroke) {
            pathNode.putAttr("fill", "none");
            pathNode.putAttr("stroke", shadow.color.toRgbaString());
            pathNode.putAttr("stroke-width", "1");
        } else {
            pathNode.putAttr("fill", shadow.color.toRgbaString());
            pathNode.putAttr("stroke", "none");
        }
        if(shadow.mode == 1) {
            pathNode.putAttr("transform", "matrix(1 0 0 1 -30 -30)");
        }
        pathNode.putAttr("filter","url(#" + svgFilter.getAttr(STR_ID) + ")");
        // applyStrokeAttrs then sets stroke-width from the line format together with the cap, join
        // and dash attributes.
        applyStrokeAttrs(format.line,pathNode, false, true);
        // element is the pooled copy; it can be recycled because its geometry is already written
        // into d.
        element.recycle();
        return pathNode;
    }

    /**
     * Draws a shape's text-mark labels as a boxed list in template mode only, and only when there
     * are labels: a white box, one tspan per label, separator lines between rows, and icons for
     * the resource row and the task-info row. The group carries the shape's local matrix, so the
     * coordinates below are in shape-local space.
     */
    public static void appendTextMarks(EDMMShape shape, SvgNode groupNode, boolean bTemplate) {
        Paint  paint = shape.initMarkPaint();
        RectF rcf = new RectF();
        // rcf receives the laid-out marks area; its height sets the box height below.
        shape.layoutTextMarks(rcf, false);

        int  nMarks = shape.mTextMarks.mLabelStrs.size();
        if(nMarks > 0 && bTemplate) {
            SvgNode gNode = SvgNode.createNode2("g");
            gNode.putAttr("id", String.valueOf(Show_SVG_GId ++));
            groupNode.appendChild(gNode);
            float texWidth = shape.mTextMarks.mMaxWidth;
            Matrix matrix = new Matrix();
            shape.computeLocalMatrix(matrix);
            float[] matrixs = new float[9];
            matrix.getValues(matrixs);
            // Android Matrix values are row-major with scale x at 0, skew x at 1, translate x at
            // 2, skew y at 3, scale y at 4 and translate y at 5, so SVG's matrix(a b c d e f)
            // takes the indices 0, 3, 1, 4, 2, 5.
            gNode.putAttr("transform", "matrix(" + matrixs[0] + " " + matrixs[3] + " " + matrixs[1]
                    + " " + matrixs[4] + " " + matrixs[2] + " " + matrixs[5] + ")");
            float stroWidth = shape.getLineFormat().strokeWidth;
            // Both edges move by half the stroke width, so rcf's height stays the same.
            rcf.top += stroWidth * 0.5;
            rcf.bottom += stroWidth * 0.5;
            float offsetLeft = 0;
            // When the marks are on the left side the box's left edge is getRight() minus the text
            // width; otherwise it starts at x 0.
            if (shape.isLeftSide(true)) {
                offsetLeft = shape.getRight() - texWidth;
            }
            // The box's top is half the stroke width below the shape's top: top 10 with stroke 2
            // gives 11, and the box height is rcf's height.
            RectF rect = new RectF(offsetLeft, shape.getTop() + stroWidth * 1.f / 2,
                    texWidth + offsetLeft,
                    shape.getTop() + stroWidth * 1.f / 2 + rcf.height());
            EDPath pathMark = EDPath.obtain();
            pathMark.addRect(rect);

            SvgNode pathNode = SvgNode.createNode2("path");
            pathNode.putAttr("id", String.valueOf(Show_SVG_PathId ++));
            gNode.appendChild(pathNode);
            pathNode.putAttr("fill", "rgb(255,255,255)");
            pathNode.putAttr("stroke", "rgb(200,200,200)");

            pathNode.putAttr("d", buildPathData(pathMark , 0));
            pathMark.recycle();

            SvgNode text = SvgNode.createNode2(STR_Text);
            text.putAttr(STR_ID, String.valueOf(Show_SVG_TextId ++));
            gNode.appendChild(text);

            boolean bResource = false;
            // Resource row: only the last label, only when the shape's task info has resources and
            // the label starts with "resource". The prefix is removed before display and an icon
            // takes its place, moving the text 20 units right. mLabelStrs and mMarkRcfs are read
            // with the same index, so they must line up.
            for(int i = 0; i < nMarks; i ++) {
                if(!TextUtils.isEmpty(shape.getTaskInfo().resources) && i == nMarks - 1 && shape.mTextMarks.mLabelStrs.get(i).indexOf("resource") == 0) {
                    bResource = true;
                    RectF rectf = new RectF(shape.mTextMarks.mMarkRcfs.get(i));
                    appendResourceIcon(gNode,
                            new RectF(
                                    rectf.left,
                                    rectf.top+2,
                                    rectf.left+FloatIconWidth,
                                    rectf.top+2+FloatIconWidth
                            )
                    );

                    rectf.left += 20;
                    String str = shape.mTextMarks.mLabelStrs.get(i).replaceFirst("resource","");

                    SvgNode tspan = SvgNode.createNode2(STR_Tspan);
                    tspan.putAttr(STR_ID, String.valueOf(Show_SVG_TspanId ++));
                    text.appendChild(tspan);
                    tspan.setText(str);
                    tspan.putAttr("style",
                            "fill:rgb(100,100,100);font-family:" + "sans_serif" + ";font-size:" + 9 + "px");
                    tspan.putAttr("x", String.valueOf(rectf.left));
                    // The baseline sits 14.33 units below the row's top; textLength with
                    // spacingAndGlyphs stretches or squeezes the SVG text to the width
                    // Paint.measureText returns.
                    tspan.putAttr("y", String.valueOf(rectf.top + 13.333333f + 1.f));
                    tspan.putAttr("textLength", String.valueOf(paint.measureText(str)));
                    tspan.putAttr("lengthAdjust", "spacingAndGlyphs");
                    break;
                }
            }

            boolean bIcon = false;
            for(int i = 0; i < nMarks; i ++) {
                // Task-info row: when task info is enabled, the last label gets the label icon, or
                // the one before it when a resource row was drawn; only in that resource case is a
                // separator line drawn above it.
                if(shape.getTaskInfo().isEnabled() && ((bResource == false && i == nMarks - 1) || (bResource == true && i == nMarks - 2))) {
                    RectF rectf = new RectF(shape.mTextMarks.mMarkRcfs.get(i));
                    if(bResource) {
                        EDPath pathLine = EDPath.obtain();
                        pathLine.addSegment(rectf.left, rectf.top, rectf.right-3, rectf.top);
                        SvgNode pathNodeLine = SvgNode.createNode2("path");
                        gNode.appendChild(pathNodeLine);
                        pathNodeLine.putAttr("id", String.valueOf(Show_SVG_PathId ++));
                        pathNodeLine.putAttr("fill", "rgb(255,255,255)");
                        pathNodeLine.putAttr("stroke", "rgb(200,200,200)");
                        pathNodeLine.putAttr("stroke-width", "1");
                        pathNodeLine.putAttr("d", buildPathData(pathLine , 0));
                        pathLine.recycle();
                    }
                    appendLabelIcon(gNode,
                            new RectF(
                                    rectf.left,
                                    rectf.top+2,
                                    rectf.left+FloatIconWidth,
                                    rectf.top+2+FloatIconWidth
                            )
                    );

                    rectf.left += 20;
                    SvgNode tspan = SvgNode.createNode2(STR_Tspan);
                    tspan.putAttr(STR_ID, String.valueOf(Show_SVG_TspanId ++));
                    text.appendChild(tspan);
                    String str = shape.mTextMarks.mLabelStrs.get(i);
                    tspan.setText(str);
                    tspan.putAttr("style",
                            "fill:rgb(100,100,100);font-family:" + "sans_serif" + ";font-size:" + 9 + "px");
                    tspan.putAttr("x", String.valueOf(rectf.left));
                    tspan.putAttr("y", String.valueOf(rectf.top + 13.333333f + 1.f));
                    tspan.putAttr("textLength", String.valueOf(paint.measureText(str)));
                    tspan.putAttr("lengthAdjust", "spacingAndGlyphs");
                    bIcon = true;
                    break;
                }
            }

            // 资源与图标标签已单独输出，其余标签逐行输出
            int is = 0, ie = nMarks - (bResource ? 1 : 0) - (bIcon ? 1 : 0);
            // The remaining rows run from 0 up to nMarks minus one for each special row, so with 5
            // labels plus a resource row and an icon row, rows 0 to 2 are drawn here. Every row
            // except the first gets a separator across its top, and the first gets one too when
            // any special row exists.
            for(int i = is; i < ie; i ++) {
                RectF rectf = new RectF(shape.mTextMarks.mMarkRcfs.get(i));
                if(i != 0 || bResource || bIcon) {
                    EDPath path = EDPath.obtain();
                    path.addSegment(rectf.left, rectf.top, rectf.right-3, rectf.top);
                    SvgNode pathNode1 = SvgNode.createNode2("path");
                    gNode.appendChild(pathNode1);
                    pathNode1.putAttr("id", String.valueOf(Show_SVG_PathId ++));
                    pathNode1.putAttr("fill", "rgb(255,255,255)");
                    pathNode1.putAttr("stroke", "rgb(200,200,200)");
                    pathNode1.putAttr("stroke-width", "1");
                    pathNode1.putAttr("d", buildPathData(path , 0));
                    path.recycle();
                }

                // Plain rows are inset by 1 unit, against 20 units for rows that carry an icon.
                rectf.left += 1;
                String str = shape.mTextMarks.mLabelStrs.get(i);
                SvgNode tspan = SvgNode.createNode2(STR_Tspan);
                tspan.putAttr(STR_ID, String.valueOf(Show_SVG_TspanId ++));
                text.appendChild(tspan);
                tspan.setText(str);
                tspan.putAttr("style", "fill:rgb(100,100,100);font-family:" + "sans_serif" + ";font-size:" + 9 + "px");
                tspan.putAttr("x", String.valueOf(rectf.left));
                tspan.putAttr("y", String.valueOf(rectf.top + 13.333333f + 1.f));
                tspan.putAttr("textLength", String.valueOf(paint.measureText(str)));
                tspan.putAttr("lengthAdjust", "spacingAndGlyphs");
            }
        }
    }


    /**
     * Recursively sets line-format stroke attributes on every path node in the subtree rooted at
     * node; other nodes are only descended into. Filled heads (bFill) and round caps get round
     * caps and joins, square caps get square. Dashes are written only when bStroke is true and the
     * pattern has more than one entry, each entry scaled by the stroke width: 4,2 at width 1.5
     * gives "6.0,3.0".
     */
    public static void applyStrokeAttrs(EDLineFormat format, SvgNode node, boolean bFill, boolean bStroke) {
        if(null == node) return;
        if(STR_Path.equals(node.getNodeName())) {
            node.putAttr("stroke-width", String.valueOf(format.strokeWidth));
            if (bFill || PenCapStyle.ROUND_CAP.getStyle().equals(format.strokeCap.getStyle())) {
                node.putAttr("stroke-linecap", "round");
                node.putAttr("stroke-linejoin", "round");
            }

            else if (PenCapStyle.SQUARE_CAP.getStyle().equals(format.strokeCap.getStyle())) {
                node.putAttr("stroke-linecap", "square");
            }
            if(bStroke) {
                if(format.strokeDash.getDashPattern().size() > 1) {
                    Vector datas = format.strokeDash.getDashPattern();
                    StringBuilder sbDashs = new StringBuilder();
                    for(int i = 0; i < datas.size(); i ++) {
                        sbDashs.append(((Float)datas.get(i)).floatValue() * format.strokeWidth);
                        sbDashs.append(",");
                    }
                    // Drops the trailing comma left after the last dash value.
                    sbDashs.deleteCharAt(sbDashs.length()-1);
                    node.putAttr("stroke-dasharray", sbDashs.toString());
                }
            }
        }
        for(int i = 0; i < node.getChildList().size(); i ++) {
            applyStrokeAttrs(format,(SvgNode)node.getChildList().get(i), bFill, bStroke);
        }
    }

    /**
     * Returns the shared state to its start: the dedup map is cleared, every child of defsNode is
     * removed and every counter goes back to 1. Nodes built earlier that still point at url(#id)
     * no longer have those definitions in defsNode.
     */
    public static void resetIds(){
        Show_SVG_Defs.clear();
        defsNode.getChildList().clear();
        Show_SVG_GId =  1;
        Show_SVG_ImageId =  1;
        Show_SVG_UseId = 1;
        Show_SVG_SymbolId =  1;
        Show_SVG_PathId = 1;
        Show_SVG_RectId = 1;
        Show_SVG_PolygonId =  1;
        Show_SVG_LineId = 1;
        Show_SVG_CircleId = 1;
        Show_SVG_StopId = 1;
        Show_SVG_TextId = 1;
        Show_SVG_TextPathId = 1;
        Show_SVG_TspanId = 1;
        Show_SVG_LinearId = 1;
        Show_SVG_RadialId = 1;
        Show_SVG_ClipId = 1;
        Show_SVG_PatternId = 1;
        Show_SVG_FilterId = 1;
        Show_SVG_DivId = 1;
        Show_SVG_SpanId = 1;
    }


    /**
     * Draws the resource icon with its top-left at rcf's top-left corner; only rcf.left and
     * rcf.top are used. A white filled and stroked copy of the figure sits beneath, and the same
     * figure with an inner cut-out, filled with #009C6C, is drawn on top.
     */
    public static void appendResourceIcon(SvgNode gNodeIcon,RectF rcf) {
        SvgNode gNode = SvgNode.createNode2("g");
        gNodeIcon.appendChild(gNode);
        gNode.putAttr("transform","translate("+rcf.left+", "+rcf.top+")");

        SvgNode gNode1 = SvgNode.createNode2("g");
        gNode.appendChild(gNode1);
        // Both layers use the same translate and the same outline, so the coloured figure lies
        // exactly over the white one.
        gNode1.putAttr("transform","translate(1.402745, 0.403540)");
        gNode1.putAttr("fill","#FFFFFF");
        gNode1.putAttr("stroke","#FFFFFF");
        SvgNode pathNode1 = SvgNode.createNode2("path");
        gNode1.appendChild(pathNode1);
        pathNode1.putIdAttr("d","M 6.59725528,14.5964603 C 2.61325528,14.5964603 0.597255275,13.6604603 0.597255275,11.8124603 C 0.597255275,10.4924603 2.67725528,9.62846034 4.74925528,9.34046034 L 4.74925528,9.06846034 C 3.50925528,8.15646034 2.90125528,6.56446034 2.90125528,4.22046034 C 2.90125528,1.94846034 4.26125528,0.596460343 6.54125528,0.596460343 L 6.66125528,0.596460343 C 8.94125528,0.596460343 10.3012553,1.94846034 10.3012553,4.22046034 C 10.3012553,5.10046034 10.3012553,7.71646034 8.46125528,9.06846034 L 8.45325528,9.34046034 C 10.5252553,9.63646034 12.5972553,10.4924603 12.5972553,11.8124603 C 12.5972553,13.6604603 10.5812553,14.5964603 6.59725528,14.5964603 Z");


        SvgNode gNode2 = SvgNode.createNode2("g");
        gNode.appendChild(gNode2);
        gNode2.putAttr("transform","translate(1.402745, 0.403540)");
        gNode2.putAttr("fill","#009C6C");
        SvgNode pathNode = SvgNode.createNode2("path");
        gNode2.appendChild(pathNode);
        pathNode.putIdAttr("d","M 6.59725528,14.5964603 C 2.61325528,14.5964603 0.597255275,13.6604603 0.597255275,11.8124603 C 0.597255275,10.4924603 2.67725528,9.62846034 4.74925528,9.34046034 L 4.74925528,9.06846034 C 3.50925528,8.15646034 2.90125528,6.56446034 2.90125528,4.22046034 C 2.90125528,1.94846034 4.26125528,0.596460343 6.54125528,0.596460343 L 6.66125528,0.596460343 C 8.94125528,0.596460343 10.3012553,1.94846034 10.3012553,4.22046034 C 10.3012553,5.10046034 10.3012553,7.71646034 8.46125528,9.06846034 L 8.45325528,9.34046034 C 10.5252553,9.63646034 12.5972553,10.4924603 12.5972553,11.8124603 C 12.5972553,13.6604603 10.5812553,14.5964603 6.59725528,14.5964603 Z M 6.53504688,1.59646034 C 5.31420706,1.59646034 3.86786181,2.05106518 3.86786181,4.23787119 C 3.86786181,6.33845904 4.39663319,7.69443552 5.46972806,8.38418079 C 5.60969696,8.47039895 5.68745745,8.62715923 5.68745745,8.79959555 L 5.68745745,9.7558333 C 5.6952335,9.99881175 5.51638436,10.2026001 5.27532682,10.2339522 C 3.05915263,10.4690926 1.59725528,11.3234362 1.59725528,11.785879 C 1.59725528,13.2829398 4.31887269,13.5964603 6.59725528,13.5964603 C 8.87563786,13.5964603 11.5972553,13.2829398 11.5972553,11.785879 C 11.5972553,11.3234362 10.1275819,10.4612546 7.91918374,10.2339522 C 7.67812619,10.2026001 7.49927705,9.99097373 7.51482915,9.74799529 L 7.5381573,8.79175753 C 7.5381573,8.62715923 7.62369384,8.47823696 7.75588669,8.3920188 C 8.83675761,7.70227354 9.34220084,6.38548712 9.34220084,4.2457092 C 9.34220084,2.05890319 7.88807954,1.59646034 6.66723972,1.59646034 L 6.53504688,1.59646034 Z");
    }

    /**
     * Draws the label icon with its top-left at rcf's top-left corner from fixed rectangles and a
     * polygon, in document order, so later shapes paint over earlier ones; the g also records
     * rcf's width and height as attributes.
     */
    public static void appendLabelIcon(SvgNode gNodeIcon,RectF rcf) {
        SvgNode gNode = SvgNode.createNode2(STR_G);
        gNodeIcon.appendChild(gNode);
        gNode.putAttr(STR_Transform,"translate("+rcf.left+", "+rcf.top+")");
        gNode.putAttr("width", String.valueOf(rcf.width()));
        gNode.putAttr("height", String.valueOf(rcf.height()));

        SvgNode rectNode = SvgNode.createNode2(STR_Rect);
        gNode.appendChild(rectNode);
        rectNode.putAttr("stroke", "#FFFFFF");
        rectNode.putAttr("fill", "#FFFFFF");
        rectNode.putAttr("x", "4");
        rectNode.putAttr("y", "1");
        rectNode.putAttr("width", "2");
        rectNode.putAttr("height", "4");
        rectNode.putAttr("rx", "0.5");

        rectNode = SvgNode.createNode2(STR_Rect);
        gNode.appendChild(rectNode);
        rectNode.putAttr("stroke", "#FFFFFF");
        rectNode.putAttr("fill", "#FFFFFF");
        rectNode.putAttr("x", "10");
        rectNode.putAttr("y", "1");
        rectNode.putAttr("width", "2");
        rectNode.putAttr("height", "4");
        rectNode.putAttr("rx", "0.5");


        rectNode = SvgNode.createNode2(STR_Rect);
        gNode.appendChild(rectNode);
        rectNode.putAttr("stroke", "#FFFFFF");
        rectNode.putAttr("fill", "#FFFFFF");
        rectNode.putAttr("x", "1");
        rectNode.putAttr("y", "5");
        rectNode.putAttr("width", "14");
        rectNode.putAttr("height", "10");
        rectNode.putAttr("rx", "1");

        rectNode = SvgNode.createNode2(STR_Rect);
        gNode.appendChild(rectNode);
        rectNode.putAttr("stroke", "#FFFFFF");
        rectNode.putAttr("fill", "#009C6C");
        rectNode.putAttr("x", "1");
        rectNode.putAttr("y", "2");
        rectNode.putAttr("width", "14");
        rectNode.putAttr("height", "2");
        rectNode.putAttr("rx", "0.5");

        rectNode = SvgNode.createNode2(STR_Rect);
        gNode.appendChild(rectNode);
        rectNode.putAttr("fill", "#009C6C");
        rectNode.putAttr("x", "1");
        rectNode.putAttr("y", "2");
        rectNode.putAttr("width", "14");
        rectNode.putAttr("height", "2");
        rectNode.putAttr("rx", "0.5");


        rectNode = SvgNode.createNode2(STR_Rect);
        gNode.appendChild(rectNode);
        rectNode.putAttr("stroke", "#009C6C");
        rectNode.putAttr("fill", "#FFFFFF");
        rectNode.putAttr("x", "1.5");
        rectNode.putAttr("y", "5.5");
        rectNode.putAttr("width", "13");
        rectNode.putAttr("height", "9");
        rectNode.putAttr("rx", "1");

        rectNode = SvgNode.createNode2(STR_Rect);
        gNode.appendChild(rectNode);
        rectNode.putAttr("stroke", "#009C6C");
        rectNode.putAttr("fill", "#009C6C");
        rectNode.putAttr("x", "4.5");
        rectNode.putAttr("y", "1.5");
        rectNode.putAttr("width", "1");
        rectNode.putAttr("height", "3");
        rectNode.putAttr("rx", "0.5");

        rectNode = SvgNode.createNode2(STR_Rect);
        gNode.appendChild(rectNode);
        rectNode.putAttr("stroke", "#009C6C");
        rectNode.putAttr("fill", "#009C6C");
        rectNode.putAttr("stroke-width", "2");
        rectNode.putAttr("x", "11");
        rectNode.putAttr("y", "2");
        rectNode.putAttr("width", "1");
        rectNode.putAttr("height", "2");
        rectNode.putAttr("rx", "0.5");


        // The polygon's points are fixed, in the same icon-local units as the rectangles above.
        SvgNode busStop = SvgNode.createNode2("polygon");
        gNode.appendChild(busStop);
        busStop.putAttr("fill", "#009C6C");
        busStop.putAttr("points", "3 11.9959669 3 8 13 8 13 11.9959669 12.0040372 12 11 9.99798343 5 9.99798343 3.99848497 11.9974804");

    }
}
