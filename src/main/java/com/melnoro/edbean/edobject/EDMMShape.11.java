package com.melnoro.edbean.edobject;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.theme.EDThemeGeometry;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.util.StringUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDMMShape extends EDShape {
    protected LayoutMode layout;
    public boolean mIsHideContent;
    private TextPaint markPaint;

    /**
     * Draws a panel of 20-unit text rows under the shape body. A resource row and a schedule row
     * get an icon and go at the top of the panel. Only the last one or two list entries are
     * checked for these rows, so they must sit at the end of the list.
     */
    public void drawMarks(Canvas canvas) {
        List arrayList = new ArrayList();
        Vector vector = new Vector();
        boolean collectMarks = collectMarks(vector);
        // The row width comes from measureLines only when there are marks or task data. Otherwise
        // it is 0, and the early return below covers the case with nothing to draw.
        float measureLines = (collectMarks || !getTaskInfo().resources.isEmpty() || getTaskInfo().taskCreated) ? measureLines(arrayList, vector, this.markPaint) : 0.0f;
        if (arrayList.size() <= 0 && !collectMarks) {
            return;
        }
        float o = this.centerPoint.getX() - (getWidth2() * 0.5f);
        float p = this.centerPoint.getY() - (getRawHeight() * 0.5f);
        // Only the height of this rect is used later. It is getRawHeight() + getExtraHeight(), and
        // the vertical offset does not change it.
        RectF rectF = new RectF(o, p, Math.max(getExtraWidth(), getWidth2()) + o, getExtraHeight() + p + getRawHeight());
        // With the stroke width of 1 set in initMarkPaint, f is 0.5. This keeps the panel border
        // clear of the body edge.
        float strokeWidth = this.markPaint.getStrokeWidth();
        float f = strokeWidth * 0.5f;
        rectF.offset(0.0f, f);
        canvas.save();
        Matrix matrix = new Matrix();
        computeLocalMatrix(matrix);
        if (!this.page.dzsMat.isIdentity()) {
            matrix.postConcat(this.page.dzsMat);
        }
        canvas.concat(matrix);
        // number of special rows (resource, schedule) already drawn at the top
        int i = 0;
        // For a mirrored shape the panel is right-aligned: it starts at getWidth2() - measureLines
        // instead of 0.
        float width2 = isMirrored(true) ? getWidth2() - measureLines : 0.0f;
        float rawHeight = getRawHeight() + f;
        float f2 = measureLines - 3.0f;
        float height = rectF.height() - getRawHeight();
        int size = arrayList.size();
        // The panel is 3 units narrower than the measured width, and its width and height are
        // rounded to whole units.
        RectF rectF2 = new RectF(width2, rawHeight, Math.round(f2) + width2, Math.round(height) + rawHeight);
        // The white fill is drawn before the grey border so the border is not covered.
        this.markPaint.setColor(-1);
        this.markPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectF2, this.markPaint);
        this.markPaint.setColor(ContextCompat.getColor(getContext(), R.color.fill_color_888888));
        this.markPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rectF2, this.markPaint);
        this.markPaint.setColor(ContextCompat.getColor(getContext(), R.color.fill_color_888888));
        this.markPaint.setStyle(Paint.Style.FILL);
        float f3 = 20.0f;
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        if (!getTaskInfo().resources.isEmpty()) {
            int i2 = 0;
            while (true) {
                if (i2 >= size) {
                    break;
                } else if (!getTaskInfo().resources.isEmpty() && i2 == size - 1 && ((String) arrayList.get(i2)).indexOf("resource") == 0) {
                    float f5 = width2;
                    RectF rectF3 = new RectF(f5, rawHeight, f5 + measureLines + -2.0f, rawHeight+ 20.0f);
                    PainterPath path = PainterPath.obtain();
                    PainterPath path2 = PainterPath.obtain();
                    StringUtils.parseSvgPathData("M 6.59725528,14.5964603 C 2.61325528,14.5964603 0.597255275,13.6604603 0.597255275,11.8124603 C 0.597255275,10.4924603 2.67725528,9.62846034 4.74925528,9.34046034 L 4.74925528,9.06846034 C 3.50925528,8.15646034 2.90125528,6.56446034 2.90125528,4.22046034 C 2.90125528,1.94846034 4.26125528,0.596460343 6.54125528,0.596460343 L 6.66125528,0.596460343 C 8.94125528,0.596460343 10.3012553,1.94846034 10.3012553,4.22046034 C 10.3012553,5.10046034 10.3012553,7.71646034 8.46125528,9.06846034 L 8.45325528,9.34046034 C 10.5252553,9.63646034 12.5972553,10.4924603 12.5972553,11.8124603 C 12.5972553,13.6604603 10.5812553,14.5964603 6.59725528,14.5964603 Z", path);
                    StringUtils.parseSvgPathData("M 6.59725528,14.5964603 C 2.61325528,14.5964603 0.597255275,13.6604603 0.597255275,11.8124603 C 0.597255275,10.4924603 2.67725528,9.62846034 4.74925528,9.34046034 L 4.74925528,9.06846034 C 3.50925528,8.15646034 2.90125528,6.56446034 2.90125528,4.22046034 C 2.90125528,1.94846034 4.26125528,0.596460343 6.54125528,0.596460343 L 6.66125528,0.596460343 C 8.94125528,0.596460343 10.3012553,1.94846034 10.3012553,4.22046034 C 10.3012553,5.10046034 10.3012553,7.71646034 8.46125528,9.06846034 L 8.45325528,9.34046034 C 10.5252553,9.63646034 12.5972553,10.4924603 12.5972553,11.8124603 C 12.5972553,13.6604603 10.5812553,14.5964603 6.59725528,14.5964603 Z M 6.53504688,1.59646034 C 5.31420706,1.59646034 3.86786181,2.05106518 3.86786181,4.23787119 C 3.86786181,6.33845904 4.39663319,7.69443552 5.46972806,8.38418079 C 5.60969696,8.47039895 5.68745745,8.62715923 5.68745745,8.79959555 L 5.68745745,9.7558333 C 5.6952335,9.99881175 5.51638436,10.2026001 5.27532682,10.2339522 C 3.05915263,10.4690926 1.59725528,11.3234362 1.59725528,11.785879 C 1.59725528,13.2829398 4.31887269,13.5964603 6.59725528,13.5964603 C 8.87563786,13.5964603 11.5972553,13.2829398 11.5972553,11.785879 C 11.5972553,11.3234362 10.1275819,10.4612546 7.91918374,10.2339522 C 7.67812619,10.2026001 7.49927705,9.99097373 7.51482915,9.74799529 L 7.5381573,8.79175753 C 7.5381573,8.62715923 7.62369384,8.47823696 7.75588669,8.3920188 C 8.83675761,7.70227354 9.34220084,6.38548712 9.34220084,4.2457092 C 9.34220084,2.05890319 7.88807954,1.59646034 6.66723972,1.59646034 L 6.53504688,1.59646034 Z", path2);
                    canvas.save();
                    // The icon is 16 high in a 20-high row. (20 - 16) * 0.5 = 2, plus 2, puts it 4
                    // units below the row top after flooring.
                    canvas.translate(rectF3.left + 3.0f, (float) ((int) Math.floor((double) (rectF3.top + ((f3 - 16.0f) * 0.5f) )) + 2));
                    int color = this.markPaint.getColor();
                    this.markPaint.setColor(-1);
                    canvas.drawPath(path, this.markPaint);
                    float strokeWidth2 = this.markPaint.getStrokeWidth();
                    this.markPaint.setStrokeWidth(0.5f);
                    this.markPaint.setColor(Color.parseColor("#009C6C"));
                    canvas.drawPath(path2, this.markPaint);
                    path.recycle();
                    path2.recycle();
                    this.markPaint.setColor(color);
                    this.markPaint.setStrokeWidth(strokeWidth2);
                    canvas.restore();
                    rectF3.left += 21.0f;
                    // The text starts 21 units in, just past the 3-unit inset and the icon. The
                    // baseline sits 14.33 units below the row top.
                    canvas.drawText(((String) arrayList.get(i2)).replaceFirst("resource", ""), rectF3.left, (rectF3.top + 13.333333f) + 1.0f, this.markPaint);
                    i = 1;
                    break;
                } else {
                    i2++;
                }
            }
        }
        float f7 = width2;
        for (int i3 = 0; i3 < size; i3++) {
            // The schedule row is the last entry. If a resource row already took the last entry,
            // the schedule row is the second-to-last.
            if (getTaskInfo().hasSchedule() && ((i == 0 && i3 == size - 1) || (i == 1 && i3 == size - 2))) {
                // When a resource row was drawn, this moves down one row (i is 1, so 20).
                // Otherwise i is 0 and it stays at the panel top.
                rawHeight += ((float) i) * f3;
                RectF rectF4 = new RectF(f7, rawHeight, (f7 + measureLines) - 2.0f, rawHeight + f3);
                if (i > 0) {
                    float f10 = rectF4.left + 2.0f;
                    float f11 = rectF4.top;
                    canvas.drawLine(f10, f11, rectF4.right - 1.0f, f11, this.markPaint);
                }
                canvas.save();
                canvas.translate(rectF4.left + 3.0f, (float) ((int) Math.floor((double) (rectF4.top + ((f3 - 16.0f) * 0.5f)))));
                int color2 = this.markPaint.getColor();
                this.markPaint.setColor(-1);
                // f3 - 19 is 1 while rows are 20 high. The calendar icon is drawn inside a 16x16
                // box that starts at the translated origin.
                RectF rectF5 = new RectF(4.0f, f3- 19.0f, 6.0f, 5.0f);
                canvas.drawRoundRect(rectF5, 0.5f, 0.5f, this.markPaint);
                rectF5.set(10.0f, f3- 19.0f, 12.0f, 4.0f);
                canvas.drawRoundRect(rectF5, 0.5f, 0.5f, this.markPaint);
                rectF5.set(f3- 19.0f, 5.0f, 15.0f, 15.0f);
                canvas.drawRoundRect(rectF5, 1.0f, 1.0f, this.markPaint);
                this.markPaint.setStyle(Paint.Style.STROKE);
                this.markPaint.setColor(Color.parseColor("#FFFFFF"));
                rectF5.set(f3- 19.0f, 2.0f, 14.5f, 4.0f);
                canvas.drawRoundRect(rectF5, 0.5f, 0.5f, this.markPaint);
                this.markPaint.setStyle(Paint.Style.FILL);
                this.markPaint.setColor(Color.parseColor("#009C6C"));
                rectF5.set(f3- 19.0f, 2.0f, 14.5f, 4.0f);
                canvas.drawRoundRect(rectF5, 0.5f, 0.5f, this.markPaint);
                this.markPaint.setStyle(Paint.Style.STROKE);
                this.markPaint.setColor(Color.parseColor("#009C6C"));
                rectF5.set(1.5f, 5.5f, 14.5f, 14.5f);
                canvas.drawRoundRect(rectF5, 1.0f, 1.0f, this.markPaint);
                this.markPaint.setStyle(Paint.Style.FILL);
                this.markPaint.setColor(Color.parseColor("#009C6C"));
                rectF5.set(4.0f, f3- 19.0f, 5.5f, 4.5f);
                canvas.drawRoundRect(rectF5, 0.5f, 0.5f, this.markPaint);
                this.markPaint.setColor(Color.parseColor("#009C6C"));
                rectF5.set(10.5f, f3- 19.0f, 12.0f, 4.5f);
                canvas.drawRoundRect(rectF5, 0.5f, 0.5f, this.markPaint);
                PainterPath path3 = PainterPath.obtain();
                path3.moveTo(3.0f, 11.995967f);
                path3.lineTo(3.0f, 8.0f);
                path3.lineTo(13.0f, 8.0f);
                path3.lineTo(13.0f, 11.995967f);
                path3.lineTo(12.004037f, 12.0f);
                path3.lineTo(11.0f, 9.997983f);
                path3.lineTo(5.0f, 9.997983f);
                path3.lineTo(3.998485f, 11.99748f);
                path3.close();
                canvas.drawPath(path3, this.markPaint);
                path3.recycle();
                this.markPaint.setColor(color2);
                canvas.restore();
                rectF4.left += 21.0f;
                canvas.drawText((String) arrayList.get(i3), rectF4.left, (rectF4.top + 13.333333f) + 1.0f, this.markPaint);
                // The schedule row is drawn at most once. i now counts every special row, so the
                // plain-row loop skips it.
                i++;
                break;
            }
        }
        // The special rows take up the tail of the list, so only the first size - i entries are
        // drawn here as plain rows.
        for (int i4 = 0; i4 < size - i; i4++) {
            if (i4 == 0) {
                // The first plain row starts one row below the last special row. rawHeight still
                // points at that special row's top. Either way i * f3 was already added for a
                // resource row. f is reused here because the half-stroke offset is no longer
                // needed.
                if (i > 0) {
                    f = 20.0f;
                } else {
                    f = 0.0f;
                }
                rawHeight += f;
            } else {
                rawHeight += 20.0f;
            }
            RectF rectF6 = new RectF(f7, rawHeight, (f7 + measureLines) - 2.0f, rawHeight + 20.0f);
            // A separator goes above every row except the very first row of the panel.
            if (i4 != 0 || i > 0) {
                float f12 = rectF6.left + 2.0f;
                float f13 = rectF6.top;
                canvas.drawLine(f12, f13, rectF6.right - 1.0f, f13, this.markPaint);
            }
            rectF6.left += 3.0f;
            canvas.drawText((String) arrayList.get(i4), rectF6.left, (rectF6.top + 13.333333f) + 1.0f, this.markPaint);
        }
        canvas.restore();
    }

    /**
     * drawMarks reads markPaint, and this method is the one place shown that assigns it. drawMarks
     * changes the color and style as it draws. It relies only on the stroke width and text size
     * set here.
     */
    public TextPaint initMarkPaint() {
        TextPaint textPaint = new TextPaint();
        this.markPaint = textPaint;
        textPaint.setStrokeWidth(1.0f);
        this.markPaint.setTextSize(9.0f);
        this.markPaint.setAntiAlias(true);
        this.markPaint.setColor(Color.parseColor("#646464"));
        this.markPaint.setStyle(Paint.Style.STROKE);
        return this.markPaint;
    }

    /**
     * Reads child elements until the END_TAG (3) of BranchFormat. Only START_TAG (2) events are
     * examined, and unknown element names are ignored. Values read before a parse or IO error stay
     * applied when false is returned.
     */
    public final boolean parseBranchFormat(XmlPullParser xmlPullParser) {
        try {
            for (; xmlPullParser.getEventType() != 3 || !"BranchFormat".equals(xmlPullParser.getName()); xmlPullParser.next()) {
                if (xmlPullParser.getEventType() == 2) {
                    char c = 65535;
                    switch (xmlPullParser.getName()) {
                        case "Color":
                            c = 0;
                            break;
                        case "FillColor":
                            c = 1;
                            break;
                        case "LineWeight":
                            c = 2;
                            break;
                        case "Thickness":
                            c = 3;
                            break;
                        case "LinePattern":
                            c = 4;
                            break;
                        case "EndArrow":
                            c = 5;
                            break;
                    }
                    if (c == 0) {
                        this.branchFormat.getLineColor().readXml(xmlPullParser, "Color");
                    } else if (c == 1) {
                        this.branchFormat.getFillColor().readXml(xmlPullParser, "FillColor");
                    } else if (c != 2) {
                        if (c != 3) {
                            if (c != 4) {
                                if (c == 5) {
                                    int attributeCount = xmlPullParser.getAttributeCount();
                                    for (int i = 0; i < attributeCount; i++) {
                                        if (xmlPullParser.getAttributeName(i).equals("ID")) {
                                            String attributeValue = xmlPullParser.getAttributeValue(i);
                                            if (attributeValue != null) {
                                                // The fraction is cut off before parsing, so "4.0"
                                                // gives 4.
                                                int indexOf = attributeValue.indexOf(".");
                                                if (indexOf >= 0) {
                                                    attributeValue = attributeValue.substring(0, indexOf);
                                                }
                                                this.branchFormat.setEndArrow(StringUtils.parseIntSafe(attributeValue));
                                            }
                                        } else if (xmlPullParser.getAttributeName(i).equals("Size")) {
                                            String attributeValue2 = xmlPullParser.getAttributeValue(i);
                                            if (attributeValue2 != null) {
                                                this.branchFormat.setEndArrowSize(StringUtils.parseFloatSafe(attributeValue2));
                                            }
                                        }
                                    }
                                }
                            } else {
                                String v = readVAttribute(xmlPullParser);
                                if (v != null) {
                                    // As with the arrow ID, "2.0" gives 2.
                                    int indexOf2 = v.indexOf(".");
                                    if (indexOf2 >= 0) {
                                        v = v.substring(0, indexOf2);
                                    }
                                    this.branchFormat.setLinePattern(StringUtils.parseIntSafe(v));
                                }
                            }
                        } else {
                            String v2 = readVAttribute(xmlPullParser);
                            if (v2 != null) {
                                this.branchFormat.setThickness(StringUtils.parseFloatSafe(v2));
                            }
                        }
                    } else {
                        String v3 = readVAttribute(xmlPullParser);
                        if (v3 != null) {
                            this.branchFormat.setLineWeight(StringUtils.parseFloatSafe(v3));
                        }
                    }
                }
            }
            return true;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies a branch style to this shape, or to its connector to the parent, and then to its sub
     * shapes. i is remapped first: 7 becomes 11, and the shifted layouts move 0..11 to 12..23 and
     * clamp anything above 17 to 13. For example, 5 becomes 17 and 7 becomes 13. The remapping
     * gives the same result when applied again, so passing i on to children is stable.
     */
    public void applyShapeRelation(EDMMShape eDMMShape, int i) {
        boolean z;
        if (i == 7) {
            i = 11;
        }
        if (EDConst.usesShiftedBranchStyles(eDMMShape.getLayoutMode())) {
            if (i <= 11) {
                i += 12;
            }
            if (i > 17) {
                i = 13;
            }
        }
        int branchStyle = EDConst.normalizeShapeRelation(eDMMShape, i);
        // Only styles 8 and 9 get end arrow 4. Every other style clears it to 0.
        if (branchStyle == 8 || branchStyle == 9) {
            z = true;
        } else {
            z =false;
        }
        RectF rectF = new RectF();
        // When called on the originating shape, its own branch format is updated. Otherwise the
        // connector to the parent is restyled.
        boolean z2 = eDMMShape == this;
        ShapeStyle shapeStyle = new ShapeStyle();
        this.page.getStyleManager().loadShapeStyle(this.page.getThemeInfo().getStyleId(), shapeStyle, this.type, this.layout, getBranchDepth());
        if (z2) {
            applyBranchLevel(branchStyle, branchStyle == shapeStyle.getBranchStyle());
            this.branchFormat.setBranchStyle(syncSectorLevel(), branchStyle == shapeStyle.getBranchStyle());
            this.branchFormat.setEndArrow(z ? 4 : 0);
        } else {
            EDMMConnector toSuperConnector = getToSuperConnector();
            if (toSuperConnector == null) {
                // With no connector to the parent, nothing changes and sub shapes are not visited.
                return;
            }
            EDShape superMMShape2= getSuperMMShape();
            toSuperConnector.clearOpeFlags(32);
            // The area is invalidated before the restyle so the old connector region is repainted.
            rectF.union(EDMath.rectBetween(getCenterPoint().toPointF(), toSuperConnector.getCenterPoint().toPointF()));
            rectF.union(toSuperConnector.getOutlineCopy(15));
            this.page.invalidateRect(rectF);
            toSuperConnector.setStyleAndHead(branchStyle);
            toSuperConnector.getBranchFormat().setBranchStyle(branchStyle, false);
            toSuperConnector.getBranchFormat().setEndArrow(z ? 4 : 0);
            if (superMMShape2 != null) {
                superMMShape2.branchFormat.setBranchStyle(branchStyle, superMMShape2 != eDMMShape);
                superMMShape2.branchFormat.setEndArrow(z ? 4 : 0);
                // The parent is flagged only when it is not the originating shape.
                if (eDMMShape != superMMShape2) {
                    superMMShape2.branchFormat.setFlag(8);
                }
            }
        }
        // An undo action is recorded only for styles 3, 4 or 8 on the main idea when undo is
        // enabled.
        if ((branchStyle == 3 || branchStyle == 4 || branchStyle == 8) && isMainIdea() && this.page.isUndoEnabled()) {
            this.page.addAction(ActionManager.sUndoAction, this);
        }
        // Children are always visited from the originating shape. Below it, the walk stops at
        // shapes whose branch format has flag 9. Every collected sub shape must be an EDMMShape or
        // the cast fails.
        if (z2 || !this.branchFormat.hasFlag(9)) {
            Vector vector = new Vector();
            collectSubShapesRecursive(vector, false, false, true);
            Iterator it = vector.iterator() ;
            while (it.hasNext()) {
                ((EDMMShape)it.next()).applyShapeRelation(eDMMShape, i);
            }
        }
    }

    @Override
    public boolean hasParentShape() {
        return true;
    }

    @Override
    public void onAttachDocument(EDDocument document) {
        super.onAttachDocument(document);
        // Radial layouts keep their existing geometry.
        if (EDConst.isRadialLayout(this.layout)) {
            return;
        }
        int p = getBranchFormat().getGeometryId();
        EDThemeGeometry eDThemeGeometry = new EDThemeGeometry();
        document.getThemeManager().getGeometryLibrary().loadGeometry(p, eDThemeGeometry);
        // An empty geometry from the library leaves the current geometry in place.
        if (eDThemeGeometry.getSegListCount() == 0) {
            return;
        }
        // Content is laid out before the geometry is replaced. The outline is rebuilt last so it
        // matches the new geometry.
        layoutContent(true);
        replaceGeometries(eDThemeGeometry.getSegLists());
        eDThemeGeometry.clearSegLists();
        updateOutline(true);
    }


    public void drawBranchText(Canvas canvas, int i) {
        float f;
        float f2;
        float f3;
        float f4;
        float f5;
        float f13;
        // Bit 4 of i suppresses the numbering.
        if (this.mIsHideContent || (i & 4) != 0) {
            return;
        }
        if (asMMShape() == null) {
            return;
        }
        int countDepth = this.layout == LayoutMode.OLyt_Sector ? countDepth((i & 16384) != 0) : 0;
        // In a sector layout, numbering is drawn only at depth 0 or at depths of at least
        // Sector_HorLevel.
        if (countDepth <= 0 || countDepth >= EDConst.Sector_HorLevel) {
            float f8;
            // A rotated shape draws through its local matrix, so no scale is applied. Otherwise
            // coordinates are multiplied by the page scale by hand.
            if (Math.abs(this.angle) > 0.001d) {
                f = 1.0f;
            } else {
                f = this.page.getScale();
            }
            if (getNumberingLevel() <= 0) {
                return;
            }
            if (!TextUtils.isEmpty(this.branchFormat.getNumbering()) && this.text != null) {
                canvas.save();
                EDPaint.EPaint obtain = EDPaint.EPaint.obtain();
                this.text.applyToPaint(obtain);
                if (this.tempTrans) {
                    // In the temporary transparent state, the text color is kept and alpha is set
                    // to 80 out of 255.
                    obtain.setColor(Color.argb( 80, Color.red(obtain.getColor()), Color.green(obtain.getColor()), Color.blue(obtain.getColor())));
                }
                String numbering = this.branchFormat.getNumbering();
                boolean contains = this.branchFormat.getNumberingDisplay().contains("|");
                String display = this.branchFormat.getNumberingDisplay();
                obtain.setTextSize(obtain.getTextSize() * f);
                float measureText = obtain.measureText(display);
                Paint.FontMetrics fontMetrics = obtain.getFontMetrics();
                if (obtain.getTypeface() != null) {
                    // A bold typeface doubles the stroke factor used for the circle outline.
                    if ((obtain.getTypeface().getStyle() & 1) == 1) {
                        f2 = 2.0f;
                    } else {
                        f2 = 1.0f;
                    }
                } else {
                    f2 = 1.0f;
                }
                float f9 = f2 * f;
                float f10 = (this.text.getSize()[0] * 0.5f) * 1.0f;
                float f11 = (this.text.getSize()[1] * 0.5f) * 1.0f;
                // The half text box is at least 5 in each direction, so an empty text still gets a
                // position.
                if (f10 < 5.0f) {
                    f3 = 5.0f;
                } else {
                    f3 = f10;
                }
                if (f11 < 5.0f) {
                    f4 = 5.0f;
                } else {
                    f4 = f11;
                }
                PointF pointF = new PointF(this.text.getCenter().getX() - f3, this.text.getCenter().getY() - f4);
                if (this.text.getLineHeight() > 0.0f) {
                    // This centres the font height within the line height. For example, line
                    // height 20 at scale 1 with a font height of 14 gives 3.
                    f8 = (this.text.getLineHeight() * f - (fontMetrics.bottom - fontMetrics.top)) / 2.0f;
                } else {
                    f8 = 0.0f;
                }
                if (Math.abs(this.angle) > 0.001d) {
                    Matrix matrix = new Matrix();
                    computeLocalMatrix(matrix);
                    if (!this.page.dzsMat.isIdentity()) {
                        matrix.postConcat(this.page.dzsMat);
                    }
                    canvas.concat(matrix);
                    float o = this.text.getCenter().getX() - (this.text.getWidth() * 0.5f);
                    f13 = o - measureText;
                    // Vertical align 2 puts the bottom of the numbering at the box bottom. Align 1
                    // puts its top at the box top plus f8. Any other value centres it. Without
                    // vertical align, the rotated path centres the numbering and the unrotated
                    // path aligns it to the top.
                    if (!this.text.hasVerticalAlign()) {
                        f5 = (pointF.y * f + f4 * f) - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
                    } else if (this.branchFormat.getNumberingVerticalAlign() == 2) {
                        f5 = (pointF.y * f + f4 * 2.0f * f) - fontMetrics.bottom;
                    } else if (this.branchFormat.getNumberingVerticalAlign() == 1) {
                        f5 = (pointF.y * f - fontMetrics.top) + f8;
                    } else {
                        f5 = (pointF.y * f + f4 * f) - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
                    }
                } else {
                    mapPointToParent(pointF);
                    // The numbering ends one scaled unit left of the text box.
                    f13 = pointF.x * f - measureText - f;
                    if (!this.text.hasVerticalAlign()) {
                        f5 = (pointF.y * f - fontMetrics.top) + f8;
                    } else if (this.branchFormat.getNumberingVerticalAlign() == 2) {
                        f5 = (pointF.y * f + f4 * 2.0f * f) - fontMetrics.bottom;
                    } else if (this.branchFormat.getNumberingVerticalAlign() == 1) {
                        f5 = (pointF.y * f - fontMetrics.top) + f8;
                    } else {
                        f5 = (pointF.y * f + f4 * f) - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
                    }
                }
                if (contains) {
                    // display text has the form "|number|suffix"; the number is drawn inside a circle
                    String w2 = this.branchFormat.getNumberingDisplay();
                    // The display text needs a second '|' after index 0 to delimit the number.
                    String substring = w2.substring(1, w2.lastIndexOf("|"));
                    String str = "|" + substring + "|";
                    String suffix;
                    if (w2.length() > str.length()) {
                        suffix = w2.substring(str.length());
                    } else {
                        suffix = "";
                    }
                    float measureText2 = obtain.measureText(suffix);
                    float measureText3 = obtain.measureText(substring);
                    float circleTextWidth;
                    // Numbers of one or two characters are measured as "88", so their circles are
                    // the same size.
                    if (substring.length() <= 2) {
                        circleTextWidth = obtain.measureText("88");
                    } else {
                        circleTextWidth = measureText3;
                    }
                    float abs = Math.abs(fontMetrics.bottom - fontMetrics.top);
                    // The circle is sized from the diagonal of the number's box. For a 10 by 10
                    // box the diagonal is 14.14, and 0.4 of it gives a radius of 5.66.
                    float sqrt = (float) Math.sqrt((double) ((circleTextWidth * circleTextWidth) + (abs * abs)));
                    // numbering is non-empty here, so the circle and suffix always end 2 * f left
                    // of the text.
                    float f15 = ((pointF.x * f) - (measureText2 + sqrt)) - (!TextUtils.isEmpty(numbering) ? f * 2.0f : 0.0f);
                    float f16 = sqrt * 0.4f;
                    obtain.setStyle(Paint.Style.STROKE);
                    obtain.setStrokeWidth(f9 * 0.6f);
                    float f17 = f15 + (sqrt * 0.5f) + f9;
                    // ascent is negative, so the circle centre is raised above the baseline toward
                    // the middle of the glyphs.
                    canvas.drawCircle(f17, (fontMetrics.ascent * 0.4f) + f5, f16, obtain);
                    obtain.setStyle(Paint.Style.FILL);
                    obtain.setStrokeWidth(f9 * 0.6f);
                    canvas.drawText(substring, f17 - measureText3 * 0.5f, f5, obtain);
                    obtain.setStyle(Paint.Style.FILL);
                    obtain.setStrokeWidth(f9 * 0.6f);
                    canvas.drawText(suffix, f15 + sqrt + f * 2.0f, f5, obtain);
                } else {
                    obtain.setStyle(Paint.Style.FILL);
                    obtain.setStrokeWidth(f9 * 0.6f);
                    canvas.drawText(numbering, f13, f5, obtain);
                }
                obtain.recycle();
                canvas.restore();
            }
        }
    }

}
