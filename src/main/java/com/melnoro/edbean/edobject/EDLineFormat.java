/*
 * Holds one line style (fill paint, width, end cap, corner rounding, dash pattern ID and two
 * arrowheads) and draws a path with it on an Android Canvas. The style can be copied,
 * masked-copied, cloned or compared. It is read from XML or from the document's line-format table,
 * and written back to either. Drawing copies the path, trims its ends by the arrowhead sizes,
 * strokes it with a dash and corner effect built by the inner EDLineDash, then draws each head
 * turned to match the path's end tangent. EDLineDash reads the outer object's strokeRound, so the
 * rounding must be set before a dash effect is built.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.PenCapStyle;
import com.melnoro.edbean.format.LineFormat;
import com.melnoro.edbean.kiwi.KWShapeFormat;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDLineFormat implements Cloneable {

    /**
     * LineEffect has no members and is discarded after compilation, so it does not check or
     * restrict any int at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LineEffect {
    }

    public static final int eLE_None = 0;
    public static final int eLE_HandWrite = 1;

    /**
     * Nine width presets as text, rising from 0.25 to 6; the list is static and mutable and is
     * shared by every instance.
     */
    public static List<String> LineWidthString = new ArrayList<>();

    static {
        LineWidthString.add("0.25");
        LineWidthString.add("0.75");
        LineWidthString.add("1");
        LineWidthString.add("1.5");
        LineWidthString.add("2.25");
        LineWidthString.add("3");
        LineWidthString.add("4");
        LineWidthString.add("5");
        LineWidthString.add("6");
    }

    // 索引 2..23 为虚线样式，数值按线宽倍数缩放
    static float[][] dashPatterns = new float[][]
            {
                    {0},
                    {1}, //实线
                    {11, 5},
                    {2, 5},
                    {11, 5, 2.5f, 5},
                    {11, 5, 2.5f, 5, 2.5f, 5},
                    {11, 5, 11, 5, 2.5f, 5},
                    {25, 5, 6, 5},
                    {25, 5, 6, 5, 6, 5},
                    {6, 4},
                    {2.5f, 2.5f},
                    {6, 2.5f, 2.5f, 2.5f},
                    {6, 2.5f, 2.5f, 2.5f, 2.5f, 2.5f},
                    {6, 2.5f, 6, 2.5f, 2.5f, 2.5f},
                    {12, 3, 4, 3},
                    {12, 3, 4, 3, 4, 3},
                    {21, 10},
                    {2.5f, 10},
                    {21, 10, 2.5f, 10},
                    {21, 10, 2.5f, 10, 2.5f, 10},
                    {21, 10, 21, 10, 2.5f, 10},
                    {52, 10, 10, 10},
                    {52, 10, 10, 10, 10, 10},
                    {3.8f, 1.9f},
            };

    /**
     * Fill of the line; when it reports isNone, draw paints nothing and isNoStroke returns true.
     */
    EDPaint stroke;
    /**
     * Stores only a dash ID into dashPatterns; being an inner instance, it reads this object's
     * strokeRound when it builds an effect.
     */
    EDLineDash strokeDash;
    /**
     * Width in the line's own units; draw multiplies it by the scale passed in.
     */
    float strokeWidth = 1.0f;
    PenCapStyle strokeCap = PenCapStyle.FLAT_CAP;
    /**
     * Corner radius given to CornerPathEffect; 0 keeps sharp corners.
     */
    float strokeRound = 0.0f;
    EDArrowHead strokeStartHead;
    EDArrowHead strokeEndHead;

    /**
     * Set by parseXml when it meets a recognised child element, copied by copyFrom and clone, and
     * ignored by isSameAs.
     */
    private boolean hasChildTag = false;
    /**
     * Held weakly, so getContext returns null once the Context has been collected.
     */
    WeakReference<Context> context;

    /**
     * The four helper objects must exist before reset(), which calls into each; defaults end up as
     * width 1, flat cap, no rounding and dash ID 1.
     */
    public EDLineFormat(Context con) {
        context = new WeakReference<>(con);
        stroke = new EDPaint();
        strokeDash = new EDLineDash();
        strokeStartHead = new EDArrowHead();
        strokeEndHead = new EDArrowHead();
        reset();
    }

    /**
     * Resets first, then copies values into this object's own helpers, so no helper object is
     * shared with rhs; the Context is not copied.
     */
    public void copyFrom(EDLineFormat rhs) {
        reset();
        this.stroke.copyFrom(rhs.stroke);
        this.strokeWidth = rhs.strokeWidth;
        this.strokeCap = rhs.strokeCap;
        this.strokeRound = rhs.strokeRound;
        this.strokeDash.setDashID(rhs.strokeDash.getDashID());
        this.strokeStartHead.copyFrom(rhs.strokeStartHead);
        this.strokeEndHead.copyFrom(rhs.strokeEndHead);
        this.hasChildTag = rhs.hasChildTag;
    }

    /**
     * 按掩码拷贝格式，掩码中已置位的属性保持不变
     */
    public void copyFromMasked(EDLineFormat rhs, int maskValue) {
        // Each property has its own mask bits and is copied only when none of them are set.
        // Example: mask 0x100 keeps this cap and copies width, rounding, dash and both heads,
        // while 0x80 keeps both heads. The fill and hasChildTag are not copied here.
        if ((maskValue & 0x1020) == 0)
            this.strokeWidth = rhs.strokeWidth;
        if ((maskValue & 0x100) == 0)
            this.strokeCap = rhs.strokeCap;
        if ((maskValue & 0x200) == 0)
            this.strokeRound = rhs.strokeRound;
        if ((maskValue & 0x20040) == 0)
            this.strokeDash.setDashID(rhs.strokeDash.getDashID());
        if ((maskValue & 0x10080) == 0) {
            this.strokeStartHead.copyFrom(rhs.strokeStartHead);
            this.strokeEndHead.copyFrom(rhs.strokeEndHead);
        }
    }

    /**
     * The fill uses reset2 rather than a full replacement; hasChildTag and the Context are left as
     * they are.
     */
    public void reset() {
        stroke.reset2();
        strokeWidth = 1.0f;
        strokeCap = PenCapStyle.FLAT_CAP;
        strokeRound = 0.0f;
        strokeDash.setDashID(1);

        strokeStartHead.reset();
        strokeEndHead.reset();
    }

    @Override
    public EDLineFormat clone() {
        EDLineFormat rv = new EDLineFormat(this.getContext());

        rv.stroke = this.stroke.clone();
        rv.strokeWidth = this.strokeWidth;

        rv.strokeRound = this.strokeRound;
        rv.strokeCap = this.strokeCap;
        rv.strokeDash.copyFrom(this.strokeDash);
        rv.strokeStartHead.copyFrom(this.strokeStartHead);
        rv.strokeEndHead.copyFrom(this.strokeEndHead);

        rv.hasChildTag = this.hasChildTag;
        return rv;
    }

    public Context getContext() {
        return context.get();
    }

    public void draw(EDPath path, Canvas canvas, RectF bounds, float scale, float rotation, Matrix invMatrix, boolean showsAsOutline, boolean showsArrowHeads, boolean isEffectShape) {
        // A fill of none skips all work, including the arrowheads.
        if (stroke.isNone()) return;

        float[] start_pt = new float[2];
        float[] start_tan = new float[2];
        float[] end_pt = new float[2];
        float[] end_tan = new float[2];

        float start_angle = 0;
        float end_angle = 0;

        // A pooled copy takes the trimming and the outline, so the caller's path stays unchanged;
        // the copy is recycled at the end.
        EDPath edPath = EDPath.obtain();
        edPath.append(path);

        if (showsArrowHeads && (!strokeStartHead.isNone() || !strokeEndHead.isNone())) {
            PainterPath painterPath = PainterPath.obtain();

            path.toPainterPath(painterPath);
            PathMeasure pm = new PathMeasure(painterPath, false);

            // Arrowhead anchor points come from the untrimmed path, so each head sits on the
            // original end of the line.
            pm.getPosTan(0, start_pt, start_tan);
            pm.getPosTan(pm.getLength(), end_pt, end_tan);
            float startExtent = strokeStartHead.isNone() ? 0 : strokeStartHead.computeExtent(strokeWidth, rotation, isEffectShape);
            float endExtent = strokeEndHead.isNone() ? 0 : strokeEndHead.computeExtent(strokeWidth, rotation, isEffectShape);

            // Shortens each end by its head's extent so the stroke stops where the head begins; an
            // extent of 0 leaves that end alone.
            edPath.trimByDistances(startExtent, endExtent);

            painterPath.reset();

            edPath.toPainterPath(painterPath);
            pm.setPath(painterPath, false);
            // Tangents are re-read from the trimmed path; the positions go into throwaway arrays
            // because the untrimmed ones are kept.
            pm.getPosTan(0, new float[2], start_tan);
            pm.getPosTan(pm.getLength(), new float[2], end_tan);

            // atan2 gives the direction in degrees within (-180, 180]; for example, tangent (0, 1)
            // gives 90.
            start_angle = (float) (Math.atan2(start_tan[1], start_tan[0]) * 180 / Math.PI);
            end_angle = (float) (Math.atan2(end_tan[1], end_tan[0]) * 180 / Math.PI);

            painterPath.recycle();
        }

        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // With NONE, the cap stays whatever the pooled paint carries; FLAT falls through to BUTT.
        if (strokeCap != PenCapStyle.NONE) {
            if (PenCapStyle.ROUND_CAP == strokeCap) {
                paint.setStrokeCap(Paint.Cap.ROUND);
            } else if (PenCapStyle.SQUARE_CAP == strokeCap) {
                paint.setStrokeCap(Paint.Cap.SQUARE);
            } else {
                paint.setStrokeCap(Paint.Cap.BUTT);
            }
        }

        if (showsAsOutline) {
            edPath.addOffsetOutline(edPath, 1.2f, 6);
        }
        // Rounded to whole pixels: width 0.75 at scale 2 gives 1.5, then 2. It must be set before
        // applyDashEffect, which scales dash lengths by the paint's current width.
        paint.setStrokeWidth(Math.round(strokeWidth * scale));

        // IDs 0 and 1 are drawn without a path effect unless the corners are rounded.
        if (strokeDash.getDashID() > 1 || strokeRound > 0)
            strokeDash.applyDashEffect(paint);
        // Colour or gradient comes from the fill, mapped through bounds and invMatrix.
        stroke.applyShader(paint, bounds, invMatrix, getContext());
        PainterPath renderPath = PainterPath.obtain();
        edPath.toPainterPath(renderPath);
        canvas.drawPath(renderPath, paint);
        renderPath.recycle();

        // Intervals of 1 on and 0 off draw solid, so the heads do not take the line's dash or
        // corner effect.
        paint.setPathEffect(new DashPathEffect(new float[]{1, 0}, 0));

        if (showsArrowHeads && (!strokeStartHead.isNone() || !strokeEndHead.isNone())) {
            paint.setStrokeCap(Paint.Cap.ROUND);
            if (!strokeStartHead.isNone()) {
                PainterPath arrowPath = PainterPath.obtain();

                // The head shape is built around the local origin; the returned flag chooses the
                // paint style below.
                boolean isFill = strokeStartHead.appendToPath(arrowPath, strokeWidth, rotation, isEffectShape);

                // Turns the start direction round so the head faces away from the line: 0 becomes
                // 180, -90 becomes 90, and exactly 180 becomes 0.
                if (start_angle >= 180)
                    start_angle -= 180;
                else if (start_angle <= 180)
                    start_angle += 180;

                // The rotation is applied before the translation, so the shape turns about its
                // local origin and then moves to the start point, shifted in x by 1.2 scaled
                // stroke widths.
                Matrix matrix = new Matrix();
                matrix.setRotate(start_angle);
                matrix.postTranslate(start_pt[0] - strokeWidth * scale * 1.2f, start_pt[1]);
                arrowPath.transform(matrix, arrowPath);

                // A true flag strokes the head at the line's width; false fills it with a 1-pixel
                // width.
                if (isFill) {
                    paint.setStrokeWidth(strokeWidth * scale);
                    paint.setStyle(Paint.Style.STROKE);
                } else {
                    paint.setStrokeWidth(1);
                    paint.setStyle(Paint.Style.FILL);
                }
                canvas.drawPath(arrowPath, paint);
                arrowPath.recycle();
            }
            if (!strokeEndHead.isNone()) {
                PainterPath arrowPath = PainterPath.obtain();
                boolean isFill;

                isFill = strokeEndHead.appendToPath(arrowPath, strokeWidth, rotation, isEffectShape);

                RectF out_rect = new RectF();
                arrowPath.computeBounds(out_rect, false);

                Matrix matrix = new Matrix();
                // The end head uses the tangent angle unchanged and sits exactly on the end point.
                matrix.setRotate(end_angle);
                matrix.postTranslate(end_pt[0], end_pt[1]);
                arrowPath.transform(matrix, arrowPath);

                if (isFill) {
                    paint.setStrokeWidth(strokeWidth * scale);
                    paint.setStyle(Paint.Style.STROKE);
                } else {
                    paint.setStrokeWidth(1);
                    paint.setStyle(Paint.Style.FILL);
                }
                canvas.drawPath(arrowPath, paint);
                arrowPath.recycle();
            }
        }
        // Both pooled objects go back to their pools and must not be used after this.
        paint.recycle();
        edPath.recycle();
    }

    public EDPaint getStroke() {
        return stroke;
    }

    public EDLineDash getStrokeDash() {
        return strokeDash;
    }

    public EDArrowHead getStrokeEndHead() {
        return strokeEndHead;
    }

    public float getStrokeRound() {
        return strokeRound;
    }

    public EDArrowHead getStrokeStartHead() {
        return strokeStartHead;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isNoStroke() {
        return stroke.isNone();
    }


    public boolean isSameAs(EDLineFormat rhs) {

        // Floats match within 0.001, so widths 1.0 and 1.0005 are equal; the dash is compared by
        // ID only, and hasChildTag and the Context are ignored.
        return (StringUtils.floatEqualsWithin(this.strokeWidth, rhs.strokeWidth, 0.001f) &&
                this.strokeCap == rhs.strokeCap &&
                StringUtils.floatEqualsWithin(this.strokeRound, rhs.strokeRound, 0.001f) &&
                this.strokeDash.dashID == rhs.strokeDash.dashID &&
                this.strokeStartHead.isSameAs(rhs.strokeStartHead) &&
                this.strokeEndHead.isSameAs(rhs.strokeEndHead) && stroke.isSameContent(rhs.stroke));
    }

    /**
     * Call this with the parser on the start tag of the line element; it reads until that
     * element's end tag and applies the attributes of recognised children, skipping others. A
     * parser or IO error is printed and stops reading, keeping the fields set so far.
     * Integer.parseInt throws NumberFormatException on non-numeric IDs, and this catch does not
     * handle that.
     */
    public void parseXml(XmlPullParser xmlParser) {
        try {
            // The name of the element the parser is on at entry marks where reading stops.
            String endTag = xmlParser.getName();
            while (true) {
                if (xmlParser.getEventType() == XmlPullParser.END_TAG && xmlParser.getName().equals(endTag)) {
                    break;
                }
                if (XmlPullParser.START_TAG == xmlParser.getEventType() && xmlParser.getName() != null) {
                    switch (xmlParser.getName()) {
                        case "LineWeight":

                            for (int i = 0; i < xmlParser.getAttributeCount(); ++i) {
                                if ("V".equals(xmlParser.getAttributeName(i))) {
                                    this.strokeWidth = StringUtils.parseFloatSafe(xmlParser.getAttributeValue(i));
                                }
                            }
                            this.hasChildTag = true;
                            break;
                        case "LineCap":
                            for (int i = 0; i < xmlParser.getAttributeCount(); ++i) {
                                if ("V".equals(xmlParser.getAttributeName(i))) {
                                    this.strokeCap = PenCapStyle.getCap(xmlParser.getAttributeValue(i));
                                }
                            }
                            this.hasChildTag = true;
                            break;
                        case "Rounding":
                            for (int i = 0; i < xmlParser.getAttributeCount(); ++i) {
                                if ("V".equals(xmlParser.getAttributeName(i))) {
                                    this.strokeRound = StringUtils.parseFloatSafe(xmlParser.getAttributeValue(i));
                                }
                            }
                            this.hasChildTag = true;
                            break;
                        case "LinePattern":
                            for (int i = 0; i < xmlParser.getAttributeCount(); ++i) {
                                if ("ID".equals(xmlParser.getAttributeName(i))) {
                                    this.strokeDash.setDashID(Integer.parseInt(xmlParser.getAttributeValue(i)));
                                }
                            }
                            this.hasChildTag = true;
                            break;
                        case "BeginArrow":
                            for (int i = 0; i < xmlParser.getAttributeCount(); ++i) {
                                if ("ID".equals(xmlParser.getAttributeName(i))) {
                                    this.strokeStartHead.setArrowID(Integer.parseInt(xmlParser.getAttributeValue(i)));
                                } else if ("Size".equals(xmlParser.getAttributeName(i))) {
                                    this.strokeStartHead.setSize(StringUtils.parseFloatSafe(xmlParser.getAttributeValue(i)));
                                }
                            }
                            break;
                        case "EndArrow":
                            for (int i = 0; i < xmlParser.getAttributeCount(); ++i) {
                                if ("ID".equals(xmlParser.getAttributeName(i))) {
                                    this.strokeEndHead.setArrowID(Integer.parseInt(xmlParser.getAttributeValue(i)));
                                } else if ("Size".equals(xmlParser.getAttributeName(i))) {
                                    this.strokeEndHead.setSize(StringUtils.parseFloatSafe(xmlParser.getAttributeValue(i)));
                                }
                            }
                            this.hasChildTag = true;
                            break;
                        case "LineFill":
                            // The fill reads its own content, starting from this tag's name.
                            this.stroke.parseFromXml(xmlParser, xmlParser.getName());
                            this.hasChildTag = true;
                            break;

                        default:
                            break;
                    }
                }
                // Advances after every event, including the opening one, so the loop always moves
                // forward.
                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An ID absent from the document's line-format table returns with nothing changed. Otherwise
     * the fill is reset, and a zero or empty value in the record keeps the current field. An
     * arrowhead needs both a non-zero ID and a non-zero size, and cap strings other than Round,
     * Square or Flat leave the cap unchanged.
     */
    public void loadFromDocument(EDDocument doc, int format_id) {
        if (0 > doc.getFormatManager().getLineFormatMap().indexOfKey(format_id)) {
            return;
        }
        stroke.reset2();
        LineFormat format = (LineFormat) doc.getFormatManager().getLineFormatMap().get(format_id);

        if (!StringUtils.floatEquals(format.getWeight(), 0.0f))
            strokeWidth = format.getWeight();

        if (0 != format.getRounding()) {
            strokeRound = format.getRounding();
        }

        if (0 != format.getPattern()) {
            strokeDash.setDashID((int) format.getPattern());
        }

        if (0 != format.getBeginID() && 0 != format.getBeginSize())
            strokeStartHead.setArrowAndSize((int) format.getBeginID(), format.getBeginSize());


        if (0 != format.getEndID() && 0 != format.getEndSize())
            strokeEndHead.setArrowAndSize((int) format.getEndID(), format.getEndSize());

        if (0 != format.getFillID()) {
            stroke.loadFromFormatId(doc, (int) format.getFillID());
        }

        String strokeCapString = format.getStrokeCap();
        if (!TextUtils.isEmpty(strokeCapString)) {
            if (strokeCapString.equals("Round")) {
                strokeCap = PenCapStyle.ROUND_CAP;
            } else if (strokeCapString.equals("Square")) {
                strokeCap = PenCapStyle.SQUARE_CAP;
            } else if (strokeCapString.equals("Flat")) {
                strokeCap = PenCapStyle.FLAT_CAP;
            }
        }
    }

    /**
     * Weight is always written; flat cap, zero rounding, dash IDs 0 and 1, and heads that are none
     * are left out, so a reader keeps its own value for them.
     */
    public void toXmlNode(XmlNode xmlParent) {
        XmlNode xmlNode = XmlNode.createNode("LineFormat");
        xmlParent.addChild(xmlNode);

        XmlSerializerUtil.addFloatChild(xmlNode, "LineWeight", strokeWidth);

        if (strokeCap == PenCapStyle.ROUND_CAP) {
            XmlSerializerUtil.addStringChild(xmlNode, "LineCap", "Round");
        } else if (strokeCap == PenCapStyle.SQUARE_CAP) {
            XmlSerializerUtil.addStringChild(xmlNode, "LineCap", "Square");
        }

        if (strokeRound > 0)
            XmlSerializerUtil.addFloatChild(xmlNode, "Rounding", strokeRound);

        if (strokeDash.getDashID() > 1) {
            XmlNode node = XmlNode.createNode("LinePattern");
            xmlNode.addChild(node);
            node.attrMap.put("ID", String.valueOf(strokeDash.getDashID()));
        }

        if (!strokeStartHead.isNone()) {
            XmlNode node = XmlNode.createNode("BeginArrow");
            xmlNode.addChild(node);
            // The start head writes ID 0 when its size is negative, while the end head clamps a
            // negative ID to 0.
            int index = strokeStartHead.getSize() < 0 ? 0 : strokeStartHead.getArrowID();
            node.attrMap.put("ID", String.valueOf(index));
            node.attrMap.put("Size", String.valueOf(strokeStartHead.size));
        }
        if (!strokeEndHead.isNone()) {
            XmlNode node = XmlNode.createNode("EndArrow");
            xmlNode.addChild(node);
            node.attrMap.put("ID", String.valueOf(Math.max(strokeEndHead.getArrowID(), 0)));
            node.attrMap.put("Size", String.valueOf(strokeEndHead.size));
        }

        stroke.writeToXml(xmlNode, "LineFill");
    }

    /**
     * Mirrors toXmlNode into a LineFormat record: rounding is truncated (2.7 gives 2) and head
     * sizes are cast to long. The fill is saved first for its ID; the record goes through
     * addFormatIfAbsent, and the returned ID is stored on shapeFormat when one is given and
     * returned.
     */
    public int saveToDocument(EDDocument doc, KWShapeFormat shapeFormat) {
        LineFormat lineFormat = new LineFormat();

        if (!StringUtils.floatEquals(strokeWidth, 0.0f)) {
            lineFormat.setWeight(strokeWidth);
        }

        if (strokeCap == PenCapStyle.ROUND_CAP) {
            lineFormat.setStrokeCap(PenCapStyle.ROUND_CAP.getStyle());
        } else if (strokeCap == PenCapStyle.SQUARE_CAP) {
            lineFormat.setStrokeCap(PenCapStyle.SQUARE_CAP.getStyle());
        }

        if (strokeRound > 0)
            lineFormat.setRounding((int) strokeRound);

        if (strokeDash.getDashID() > 1) {
            lineFormat.setPattern(strokeDash.getDashID());
        }

        if (!strokeStartHead.isNone()) {
            lineFormat.setBeginID(Math.max(0, strokeStartHead.getArrowID()));
            lineFormat.setBeginSize((long) strokeStartHead.getSize());
        }
        if (!strokeEndHead.isNone()) {
            lineFormat.setEndID(Math.max(0, strokeEndHead.getArrowID()));
            lineFormat.setEndSize((long) strokeEndHead.getSize());
        }

        int colorID = stroke.saveToFormat(doc, null);
        lineFormat.setFillID(colorID);

        SparseArray map = doc.getFormatManager().getLineFormatMap();
        int formatID = doc.getFormatManager().addFormatIfAbsent(map, lineFormat);

        if (shapeFormat != null)
            shapeFormat.setLineID(formatID);
        return formatID;
    }

    /**
     * 移除线
     */
    public void clearStroke() {
        // Only the fill becomes none; width, dash and heads are kept, but draw returns at once
        // while the fill is none.
        stroke.clearToNone();
    }

    /**
     * Stores the given object itself, so later changes by the caller show here; draw and reset
     * call into it, so it must not be null.
     */
    public void setStrokeEndHead(EDArrowHead strokeEndHead) {
        this.strokeEndHead = strokeEndHead;
    }

    public void setStrokeRound(float strokeRound) {
        this.strokeRound = strokeRound;
    }

    public void setStrokeStartHead(EDArrowHead strokeStartHead) {
        this.strokeStartHead = strokeStartHead;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * 图形的线条虚实样式
     */
    public class EDLineDash implements Cloneable {
        /**
         * Index into dashPatterns: 0 and 1 are drawn without dashes, and 2 to 23 are dashed.
         */
        int dashID;

        /**
         * IDs outside 2..23 get only the corner effect with radius strokeRound. Otherwise the row
         * is scaled by the paint's current width; for example, ID 2 at width 3 gives intervals
         * {33, 15}. ComposePathEffect applies the corner effect first, then the dash.
         */
        public void applyDashEffect(Paint paint) {
            CornerPathEffect roundStrokeEffect = new CornerPathEffect(strokeRound);

            if (dashID < 2 || dashID > 23) {
                paint.setPathEffect(roundStrokeEffect);
                return;
            }
            paint.setPathEffect(new DashPathEffect(new float[]{1, 2, 4, 8}, 0));
            float[] effect = dashPatterns[dashID];

            float[] values = new float[effect.length];
            for (int i = 0; i < effect.length; i++) {
                float value = effect[i];
                // Stops at the first non-positive value; rows 2 to 23 hold only positive values,
                // so each is scaled in full.
                if (!(value > 0))
                    break;
                values[i] = value * paint.getStrokeWidth();
            }

            DashPathEffect dashPathEffect = new DashPathEffect(values, 0);
            ComposePathEffect composePathEffect = new ComposePathEffect(dashPathEffect, roundStrokeEffect);

            paint.setPathEffect(composePathEffect);
        }

        public void copyFrom(EDLineDash dashPattern) {
            this.dashID = dashPattern.dashID;
        }

        @Override
        public EDLineDash clone() {
            // The new dash is bound to the same outer object as this one, so it reads that
            // object's strokeRound.
            EDLineDash rv = new EDLineDash();
            rv.dashID = this.dashID;
            return rv;
        }

        /**
         * Returns the unscaled values as Floats. IDs outside 0..23 give an empty vector, ID 0 is
         * also empty because its only value, 0, ends the loop, and ID 1 gives [1.0].
         */
        public Vector getDashPattern() {
            Vector pattern = new Vector();

            if (dashID < 0 || dashID > 23)
                return pattern;

            float[] tmpDashPattern = dashPatterns[dashID];
            for (int i = 0; i < tmpDashPattern.length; i++) {
                float value = tmpDashPattern[i];
                if (!(value > 0))
                    break;
                pattern.add(value);
            }
            return pattern;
        }

        public int getDashID() {
            return dashID;
        }

        public void setDashID(int dashID) {
            this.dashID = dashID;
        }
    }
}
