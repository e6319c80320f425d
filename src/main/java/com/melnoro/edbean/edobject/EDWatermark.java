/*
 * Holds a document's watermark settings: it reads them from XML attributes, writes them back, and
 * renders the watermark in three ways. It can draw onto an Android Canvas, build an SVG group for
 * a live view, or build one for export. The type string chooses no watermark, text or an image,
 * and layoutMode adds rotation and tiling. Image watermarks depend on the owning EDDocument to
 * turn resId into a file path, and parseAttributes does this at its end so later rendering and
 * writeXml can use resPath. A non-positive fontSize means the text is scaled to fill its line.
 */
package com.melnoro.edbean.edobject;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.Base64;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDGraph.egPath;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class EDWatermark {
    // 水印字体dp大小
    int defaultTextSize = 12;
    /**
     * Added to the SVG style as font-family only when it is not empty.
     */
    String fontName;
    /**
     * Zero or below means no fixed size, so the text is scaled to span the watermark line; a
     * positive value is used as it is.
     */
    int fontSize;

    EDDocument document;
    /**
     * setFloat also copies this flag into the global EDConfig.
     */
    boolean isFloat;

    /**
     * 1 rotates the text by 45 degrees, 2 tiles it, and 3 does both (see isTiled and isRotated); 0
     * draws one horizontal copy.
     */
    int layoutMode;
    /**
     * Relationship id of the image, which the document resolves to the file path kept in resPath.
     */
    String resId;
    String resPath;
    String text = "MindMaster";
    int textColor;
    /**
     * Used directly as paint alpha on a canvas; in SVG output, values from 1 to 128 give half
     * opacity.
     */
    int transparency;
    /**
     * Compared against "None", "Text" and "Image"; any other value draws nothing and writes
     * nothing.
     */
    String type;
    /**
     * Image scale in percent; parseAttributes clamps it to 10–100.
     */
    int zoom;

    public EDWatermark() {
    }

    /**
     * type starts as "None", so the watermark is inert until parsing or setType changes it.
     */
    public EDWatermark(EDDocument document) {
        this.document = document;
        this.type = "None";
    }

    /**
     * Builds an inline CSS string for an SVG text node from the colour, transparency, font size
     * and font name; scale matters only when fontSize is not positive.
     */
    public String buildStyle(float scale) {
        float alphaFactor;
        int transparency = this.transparency;
        // Transparency from 1 to 128 halves the colour's alpha, while 0, negatives and values
        // above 128 keep it unchanged.
        if (transparency <= 0 || transparency > 128) {
            alphaFactor = 1.0f;
        } else {
            alphaFactor = 0.5f;
        }
        // The colour's 0–255 alpha channel is mapped to 0–1 and multiplied by the factor, so an
        // opaque colour at half gives 0.5.
        String rgba = "rgba(" + Color.red(this.textColor) + "," + Color.green(this.textColor) + "," + Color.blue(this.textColor) + "," + ((((float) Color.alpha(this.textColor)) / 255.0f) * alphaFactor) + ")";
        StringBuilder fillBuilder = new StringBuilder();
        fillBuilder.append("");
        fillBuilder.append("fill:");
        fillBuilder.append(rgba);
        fillBuilder.append(";");
        String fill = fillBuilder.toString();
        StringBuilder fontSizeBuilder = new StringBuilder();
        fontSizeBuilder.append("font-size:");
        // A positive fontSize is emitted unscaled; otherwise the default 12 is multiplied by
        // scale, so scale 2.5 gives "font-size:30.0px;".
        float textSize = this.fontSize;
        if (this.fontSize <= 0) {
            textSize = ((float) this.defaultTextSize) * scale;
        }
        fontSizeBuilder.append(textSize);
        fontSizeBuilder.append("px;");
        String fontSizeStyle = fontSizeBuilder.toString();
        String fontFamily = "";
        StringBuilder fontFamilyBuilder = new StringBuilder();
        fontFamilyBuilder.append(fontFamily);
        if (!TextUtils.isEmpty(this.fontName)) {
            fontFamily = "font-family:" + this.fontName + ";";
        }
        fontFamilyBuilder.append(fontFamily);
        return fill + fontSizeStyle + fontFamilyBuilder.toString();
    }

    /**
     * Adds a text or image watermark group to an SVG parent for on-screen display, or clears an
     * existing one when the type is "None".
     */
    public void addWatermark(SvgNode parent, RectF rect) {
        // Only the first child whose id starts with "water_mark" is used.
        List<SvgNode> watermarkNodes = parent.findChildrenByIdPrefix("water_mark");
        SvgNode existingNode = null;
        if (watermarkNodes.size() > 0) {
            existingNode = watermarkNodes.get(0);
        }
        if (this.type.equals("None")) {
            if (existingNode != null) {
                existingNode.reset();
            }
        } else if (existingNode == null) {
            SvgNode groupNode = SvgNode.createNode2("g");
            groupNode.setId("water_mark");
            parent.appendChild(groupNode);
            if (this.type.equals("Text")) {
                // square area centred on the original rectangle
                RectF squareRect = new RectF(rect);
                // A negative inset grows the short side: a 400×200 rect gets dy = (200 − 400) / 2
                // = −100 and becomes 400×400 around the same centre.
                if (rect.width() >= rect.height()) {
                    squareRect.inset(0.0f, (rect.height() - rect.width()) / 2.0f);
                } else {
                    squareRect.inset((rect.width() - rect.height()) / 2.0f, 0.0f);
                }
                addTextWatermark(groupNode, squareRect, 1.0f);
            } else if (this.type.equals("Image")) {
                // The image pattern goes into ShowWithSvg.defsNode, because this path has no defs
                // node of its own.
                addDefsWatermark(groupNode, rect);
            }
        }
    }

    /**
     * The result depends only on type; the int argument is not read.
     */
    public boolean isEnabled(int i) {
        return !"None".equals(this.type);
    }

    /**
     * Paints the watermark onto a canvas; rect is in unscaled units and is multiplied by scale
     * here, and padding (also scaled) enlarges the area for a single text copy.
     */
    public void drawWatermark(RectF rect, Canvas canvas, int i, float scale, int padding) {
        Bitmap bitmap;
        if (!this.type.equals("None") && isEnabled(i)) {
            RectF scaledRect = new RectF(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
            if (this.type.equals("Text")) {
                if (TextUtils.isEmpty(this.text)) {
                    return;
                }
                // Each save here is balanced by the restore at the end of the text branch, so the
                // caller's canvas state comes back unchanged.
                canvas.save();
                // The paint comes from a pool and must be recycled once drawing is done.
                EDPaint.EPaint paint = EDPaint.EPaint.obtain();
                int size = this.fontSize;
                if (size <= 0) {
                    size = this.defaultTextSize;
                }
                float textSize = ((float) size) * scale;
                paint.setTextSize(textSize);
                paint.setColor(this.textColor);
                paint.setAntiAlias(true);
                // Alpha is set after the colour, so it replaces the colour's own alpha.
                paint.setAlpha(this.transparency);
                float textWidth = (float) Math.ceil(paint.measureText(this.text));
                float textHeight = (float) Math.ceil(paint.getFontMetrics().bottom - paint.getFontMetrics().top);
                if (isTiled()) {
                    // The horizontal and vertical spacing is 180 scaled units plus the text width:
                    // with scale 1 and text 60 wide, step is 240, and a 1000-wide area gets
                    // ceil((1000 − 120) / 240) = 4 columns.
                    int step = (int) ((((int) (scale * 180.0f)) + textWidth));
                    int columns = (int) Math.max(Math.ceil((scaledRect.width() - (((float) step) * 0.5f)) / ((float) step)), 1.0d);
                    int rows = (int) Math.max(Math.ceil((scaledRect.height() - (((float) step) * 0.5f)) / ((float) step)), 1.0d);
                    canvas.save();
                    canvas.translate(scaledRect.left, scaledRect.top);
                    // Starting half a step in keeps the first copy away from the top-left edge.
                    canvas.translate(((float) step) * 0.5f, ((float) step) * 0.5f);
                    int row = 0;
                    while (row < rows) {
                        for (int column = 0; column < columns; column++) {
                            if (isRotated()) {
                                // Rotating about the text's centre and then rotating back leaves
                                // the translation grid unrotated for the next copy.
                                canvas.rotate(-45.0f, textWidth * 0.5f, textHeight * 0.5f);
                            }
                            canvas.drawText(this.text, 0.0f, 0.0f, paint);
                            if (isRotated()) {
                                canvas.rotate(45.0f, textWidth * 0.5f, textHeight * 0.5f);
                            }
                            // No move after the last column, so the row reset below only needs to
                            // go back columns − 1 steps.
                            if (column != columns - 1) {
                                canvas.translate((float) step, 0.0f);
                            }
                        }
                        if (columns != 0) {
                            // Moves back to the first column and down one step for the next row.
                            canvas.translate((float) ((-(columns - 1)) * step), (float) step);
                        }
                        row++;
                    }
                    canvas.restore();
                } else {
                    // Negating the padding turns inset into an outset, so the single copy spans a
                    // larger area.
                    float outset = (-((float) padding)) * scale;
                    scaledRect.inset(outset, outset);
                    EDPath path = EDPath.obtain();
                    // With no fixed size, the text is scaled so its width matches the line length.
                    // For example, a 300×400 rotated area has a diagonal of 500, and text 100 wide
                    // gives fitScale 5.
                    if (this.fontSize <= 0) {
                        float fitScale;
                        if (isRotated()) {
                            fitScale = ((float) ((int) Math.sqrt((double) ((scaledRect.width() * scaledRect.width()) + (scaledRect.height() * scaledRect.height()))))) / textWidth;
                            // The rotated line runs from bottom-left to top-right, so the text
                            // reads upward at the area's diagonal.
                            path.moveTo(scaledRect.left, scaledRect.bottom);
                            path.lineTo(scaledRect.right, scaledRect.top);
                        } else {
                            fitScale = scaledRect.width() / textWidth;
                            path.moveTo(scaledRect.left, scaledRect.centerY());
                            path.lineTo(scaledRect.right, scaledRect.centerY());
                        }
                        paint.setTextSize(textSize * fitScale);
                    } else {
                        if (isRotated()) {
                            path.moveTo(scaledRect.left, scaledRect.bottom);
                            path.lineTo(scaledRect.right, scaledRect.top);
                        } else {
                            path.moveTo(scaledRect.left, scaledRect.centerY());
                            path.lineTo(scaledRect.right, scaledRect.centerY());
                        }
                        paint.setTextSize(textSize);
                    }
                    PainterPath painterPath = PainterPath.obtain();
                    path.toPainterPath(painterPath);
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    // The horizontal offset centres the text along the line, and half of |ascent +
                    // descent| moves the baseline down so the glyphs sit centred on it.
                    canvas.drawTextOnPath(this.text, painterPath, (path.lengthTo(null) * 0.5f) - (paint.measureText(this.text) * 0.5f), Math.abs(fontMetrics.ascent + fontMetrics.descent) * 0.5f, paint);
                    // Both pooled paths are recycled only after drawTextOnPath has used them.
                    painterPath.recycle();
                    path.recycle();
                }
                paint.recycle();
                canvas.restore();
            } else if (this.type.equals("Image")) {
                // The image is resolved and loaded again on every draw call.
                String imagePath = this.document.resolveRelTarget(this.resId);
                if (!TextUtils.isEmpty(imagePath)) {
                    bitmap = BitmapUtil.loadBitmap(imagePath);
                    if (bitmap != null) {
                        int width = (int) (((float) bitmap.getWidth()) * scale);
                        int height = (int) (((float) bitmap.getHeight()) * scale);
                        int zoom = this.zoom;
                        // Zoom is a percentage applied after the canvas scale: a 200×100 bitmap at
                        // scale 2 and zoom 50 is drawn at 200×100.
                        if (zoom > 0) {
                            width = (int) (((float) width) * (((float) zoom) / 100.0f));
                            height = (int) (((float) height) * (((float) zoom) / 100.0f));
                        }
                        bitmap = BitmapUtil.scaleBitmap(bitmap, width, height);
                    }
                } else {
                    bitmap = null;
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.save();
                    EDPaint.EPaint imagePaint = EDPaint.EPaint.obtain();
                    imagePaint.setAntiAlias(true);
                    Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                    // A repeating shader tiles the bitmap across the whole area instead of
                    // stretching it.
                    imagePaint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
                    canvas.drawRect(scaledRect, imagePaint);
                    imagePaint.recycle();
                    canvas.restore();
                }
            }
        }
    }

    public String getFontName() {
        return this.fontName;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public int getLayoutMode() {
        return this.layoutMode;
    }

    public String getText() {
        return this.text;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getTransparency() {
        return this.transparency;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Only image watermarks need a path; for other types resPath keeps its previous value.
     */
    public void resolveResPath() {
        if (this.type.equals("Image")) {
            this.resPath = this.document.resolveRelTarget(this.resId);
        }
    }

    public boolean isFloat() {
        return this.isFloat;
    }

    /**
     * Modes 2 and 3 tile.
     */
    public boolean isTiled() {
        int layoutMode = this.layoutMode;
        return layoutMode == 2 || layoutMode == 3;
    }

    /**
     * Modes 1 and 3 rotate.
     */
    public boolean isRotated() {
        int layoutMode = this.layoutMode;
        return layoutMode == 1 || layoutMode == 3;
    }

    /**
     * Reads every attribute of the current Watermark element into the fields; unknown names are
     * ignored and resPath is resolved at the end.
     */
    public void parseAttributes(XmlPullParser parser) {
        try {
            int attributeCount = parser.getAttributeCount();
            // A negative count (no current start tag) is treated as no attributes.
            if (attributeCount < 0) {
                attributeCount = 0;
            }
            for (int i = 0; i < attributeCount; i++) {
                String attributeName = parser.getAttributeName(i);
                String attributeValue = parser.getAttributeValue(i);
                if (!(attributeName == null || attributeValue == null)) {
                    // A bad number skips only that attribute; the others are still read.
                    try {
                        switch (attributeName) {
                            case "FontName":
                                this.fontName = attributeValue;
                                break;
                            case "FontSize":
                                this.fontSize = Integer.parseInt(attributeValue);
                                break;
                            case "Text":
                                this.text = attributeValue;
                                break;
                            case "Mode":
                                this.layoutMode = Integer.parseInt(attributeValue);
                                break;
                            case "Type":
                                this.type = attributeValue;
                                break;
                            case "Color":
                                this.textColor = ColorUtil.parseColorString(attributeValue);
                                break;
                            case "Zoom": {
                                String zoomValue = attributeValue;
                                // A fraction is cut off before parsing, so "75.6" becomes 75, and
                                // an empty value counts as 0.
                                int indexOf = attributeValue.indexOf(".");
                                if (indexOf > 0 && indexOf < attributeValue.length()) {
                                    zoomValue = attributeValue.substring(0, indexOf);
                                }
                                if (TextUtils.isEmpty(zoomValue)) {
                                    zoomValue = "0";
                                }
                                this.zoom = Integer.parseInt(zoomValue);
                                int parsedZoom = this.zoom;
                                // The result is clamped, so 0 becomes 10 and 250 becomes 100.
                                if (parsedZoom < 10) {
                                    this.zoom = 10;
                                    break;
                                } else if (parsedZoom > 100) {
                                    this.zoom = 100;
                                    break;
                                }
                                break;
                            }
                            case "Transparency":
                                this.transparency = Integer.parseInt(attributeValue);
                                break;
                            case "Res":
                                this.resId = attributeValue;
                                break;
                            default:
                                break;
                        }
                    } catch (NumberFormatException e) {
                        LogUtils.logDebug("EDWatermark", "解析属性失败: " + attributeName + "=" + attributeValue + ", " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug("EDWatermark", "XML解析异常: " + e.getMessage());
            e.printStackTrace();
        }
        // Runs after the loop so it sees the final Type and Res values.
        resolveResPath();
    }

    /**
     * Writes a Watermark child under parent: text settings for "Text", or zoom and a media
     * relationship for "Image" only when the image file exists. "None" writes nothing.
     */
    public void writeXml(XmlNode parent) {
        if (!this.type.equals("None")) {
            String watermarkText = this.text;
            if (this.type.equals("Text")) {
                XmlNode watermarkNode = XmlNode.createNode("Watermark");
                parent.addChild(watermarkNode);
                watermarkNode.setStringAttribute("Type", this.type);
                watermarkNode.setStringAttribute("FontSize", String.valueOf(this.fontSize));
                watermarkNode.setStringAttribute("Transparency", String.valueOf(this.transparency));
                // Only the last six hex digits are kept, which drops alpha: 0xFF336699 is written
                // as "#336699".
                String hexString = Integer.toHexString(this.textColor);
                if (hexString.length() > 6) {
                    hexString = hexString.substring(hexString.length() - 6);
                }
                watermarkNode.setStringAttribute("Color", "#" + hexString);
                watermarkNode.setStringAttribute("FontName", this.fontName);
                watermarkNode.setStringAttribute("Text", watermarkText);
                watermarkNode.setStringAttribute("Mode", String.valueOf(this.layoutMode));
            } else if (this.type.equals("Image")) {
                // An image whose file is gone writes no element at all.
                if (!TextUtils.isEmpty(this.resPath)) {
                    File file = new File(this.resPath);
                    if (file.exists()) {
                        XmlNode watermarkNode = XmlNode.createNode("Watermark");
                        parent.addChild(watermarkNode);
                        watermarkNode.setStringAttribute("Type", this.type);
                        String zoomValue = String.valueOf(this.zoom);
                        int indexOf = zoomValue.indexOf(".");
                        if (indexOf > 0) {
                            zoomValue = zoomValue.substring(0, indexOf);
                        }
                        watermarkNode.setStringAttribute("Zoom", zoomValue);
                        this.document.addMediaName(file.getName());
                        // The id is read before nextResId advances the counter, so the Res
                        // attribute and the Relationship Id match.
                        String relId = "rId" + this.document.getResID();
                        watermarkNode.setStringAttribute("Res", relId);
                        if (this.document.getRelsNode() != null) {
                            XmlNode relationshipNode = XmlNode.createNode("Relationship");
                            this.document.getRelsNode().addChild(relationshipNode);
                            relationshipNode.setStringAttribute("Id", relId);
                            // The target points into the package's media folder under the same
                            // file name that addMediaName registered.
                            relationshipNode.setStringAttribute("Target", "../media/" + file.getName());
                        }
                        this.document.nextResId();
                    }
                }
            }
        }
    }

    /**
     * Same as addWatermark but for SVG export: the existing group is found by name, and image
     * patterns go into the defs node passed in.
     */
    public void addSvgWatermark(SvgNode parent, SvgNode defs, RectF rect) {
        SvgNode existingNode = parent.findChildByName("water_mark");
        if (this.type.equals("None")) {
            if (existingNode != null) {
                existingNode.reset();
            }
        } else if (existingNode == null) {
            SvgNode groupNode = SvgNode.createNode2("g");
            groupNode.setId("water_mark");
            parent.appendChild(groupNode);
            if (this.type.equals("Text")) {
                // square area centred on the original rectangle
                RectF squareRect = new RectF(rect);
                if (rect.width() >= rect.height()) {
                    squareRect.inset(0.0f, (rect.height() - rect.width()) / 2.0f);
                } else {
                    squareRect.inset((rect.width() - rect.height()) / 2.0f, 0.0f);
                }
                addTextWatermark(groupNode, squareRect, 1.0f);
            } else if (this.type.equals("Image")) {
                // The export path embeds the image data instead of linking to a file.
                addPatternWatermark(groupNode, defs, rect);
            }
        }
    }

    /**
     * Builds a rect filled with a userSpaceOnUse pattern that holds the image as base64 PNG, so
     * the exported SVG needs no external file.
     */
    public void addPatternWatermark(SvgNode parent, SvgNode defs, RectF rect) {
        this.resPath = this.document.resolveRelTarget(this.resId);
        if (!TextUtils.isEmpty(this.resPath)) {
            Matrix matrix = new Matrix();
            // Only mode 1 rotates the image fill; mode 3 does not rotate it here.
            if (this.layoutMode == 1) {
                matrix.postRotate(-45.0f, rect.width() / 2.0f, rect.height() / 2.0f);
            }
            // The rect is drawn at the origin, so the rotation uses the rect's own centre and the
            // translation then moves it to rect.left/top.
            matrix.postTranslate(rect.left, rect.top);
            float[] values = new float[9];
            matrix.getValues(values);
            SvgNode rectNode = SvgNode.createNode2("rect");
            parent.appendChild(rectNode);
            rectNode.putIdAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
            rectNode.putAttr("x", "0");
            rectNode.putAttr("y", "0");
            rectNode.putAttr("width", String.valueOf(rect.width()));
            rectNode.putAttr("height", String.valueOf(rect.height()));
            // Android's matrix array is ordered scaleX, skewX, transX, skewY, scaleY, transY,
            // while SVG matrix(a b c d e f) wants scaleX, skewY, skewX, scaleY, transX, transY,
            // which explains the index order.
            rectNode.putAttr("transform", "matrix(" + values[0] + " " + values[3] + " " + values[1] + " " + values[4] + " " + values[2] + " " + values[5] + ")");
            int transparency = this.transparency;
            if (transparency > 0 && transparency <= 128) {
                rectNode.putAttr("opacity", "0.5");
            }
            int[] imageSize = new int[2];
            BitmapUtil.readImageSize(this.resPath, imageSize);
            // Tile size is the file's pixel size times zoom percent: a 640×480 image at zoom 50
            // gives 320×240.
            int width = Math.round(imageSize[0] * this.zoom * 0.01f);
            int height = Math.round(imageSize[1] * this.zoom * 0.01f);
            Bitmap bitmap = BitmapUtil.loadBitmap(this.resPath);
            if (bitmap != null) {
                // The bitmap is recycled once its PNG bytes have been taken.
                byte[] pngBytes = BitmapUtil.bitmapToPngBytes(bitmap);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                SvgNode patternNode = SvgNode.createNode2("pattern");
                // Ids come from static counters, so each call gets a new pattern and image id.
                patternNode.putIdAttr("id", "pat" + SaveToSvg.SVG_PatternId++);
                defs.appendChild(patternNode);
                SvgNode imageNode = SvgNode.createNode2("image");
                patternNode.appendChild(imageNode);
                imageNode.putIdAttr("id", "image" + SaveToSvg.SVG_ImageId++);
                imageNode.putIdAttr("width", String.valueOf(width));
                imageNode.putIdAttr("height", String.valueOf(height));
                imageNode.putIdAttr("xlink:href", "data:image/png;base64," + Base64.encodeToString(pngBytes, 0));
                patternNode.putAttr("patternUnits", "userSpaceOnUse");
                patternNode.putAttr("width", String.valueOf(width));
                patternNode.putAttr("height", String.valueOf(height));
                // The fill points at the pattern through its generated id.
                rectNode.putAttr("fill", "url(#" + patternNode.getAttr("id") + ")");
            }
        }
    }

    /**
     * Also stores the flag in the EDConfig singleton, which changes a global setting.
     */
    public void setFloat(boolean isFloat) {
        this.isFloat = isFloat;
        EDConfig.getInstance().setWaterMarkTop(this.isFloat);
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds the image watermark for the live SVG view: same rect and transform as
     * addPatternWatermark, but the pattern links to the image file by path.
     */
    public void addDefsWatermark(SvgNode parent, RectF rect) {
        this.resPath = this.document.resolveRelTarget(this.resId);
        if (!TextUtils.isEmpty(this.resPath)) {
            Matrix matrix = new Matrix();
            if (this.layoutMode == 1) {
                matrix.postRotate(-45.0f, rect.width() / 2.0f, rect.height() / 2.0f);
            }
            matrix.postTranslate(rect.left, rect.top);
            float[] values = new float[9];
            matrix.getValues(values);
            SvgNode rectNode = SvgNode.createNode2("rect");
            parent.appendChild(rectNode);
            rectNode.putIdAttr("id", String.valueOf(ShowWithSvg.Show_SVG_RectId++));
            rectNode.putAttr("x", "0");
            rectNode.putAttr("y", "0");
            rectNode.putAttr("width", String.valueOf(rect.width()));
            rectNode.putAttr("height", String.valueOf(rect.height()));
            rectNode.putAttr("transform", "matrix(" + values[0] + " " + values[3] + " " + values[1] + " " + values[4] + " " + values[2] + " " + values[5] + ")");
            int transparency = this.transparency;
            if (transparency > 0 && transparency <= 128) {
                rectNode.putAttr("opacity", "0.5");
            }
            int[] imageSize = new int[2];
            BitmapUtil.readImageSize(this.resPath, imageSize);
            int width = Math.round(imageSize[0] * this.zoom * 0.01f);
            int height = Math.round(imageSize[1] * this.zoom * 0.01f);
            SvgNode patternNode = SvgNode.createNode2("pattern");
            // The pattern and image ids are fixed strings, and the rect fill points to this fixed
            // id.
            patternNode.putIdAttr("id", "watermark-pattern");
            ShowWithSvg.defsNode.appendChild(patternNode);
            SvgNode imageNode = SvgNode.createNode2("image");
            patternNode.appendChild(imageNode);
            imageNode.putIdAttr("id", "watermark-pattern-image");
            // The href is the local file path rather than embedded data.
            imageNode.putAttr("xlink:href", this.resPath);
            patternNode.putAttr("patternUnits", "userSpaceOnUse");
            patternNode.putAttr("width", String.valueOf(width));
            patternNode.putAttr("height", String.valueOf(height));
            imageNode.putAttr("width", String.valueOf(width));
            imageNode.putAttr("height", String.valueOf(height));
            rectNode.putAttr("fill", "url(#" + patternNode.getAttr("id") + ")");
        }
    }

    /**
     * Adds a hidden straight path and a text node that follows it through a textPath, with an x
     * position for every character so the text sits centred on the line.
     */
    public void addTextWatermark(SvgNode parent, RectF rect, float scale) {
        if (!TextUtils.isEmpty(this.text)) {
            String text = this.text;
            if (!TextUtils.isEmpty(text)) {
                // Newlines are removed so the text stays on one line.
                text = text.replace("\n", "");
            }
            if (rect != null) {
                EDPaint.EPaint paint = EDPaint.EPaint.obtain();
                int size = this.fontSize;
                if (size <= 0) {
                    size = this.defaultTextSize;
                }
                // This first size only measures the text to work out the fit scale.
                paint.setTextSize(((float) size) * scale);
                float textWidth = (float) Math.ceil(paint.measureText(text));
                Math.ceil(paint.getFontMetrics().bottom - paint.getFontMetrics().top);
                EDPath path = EDPath.obtain();
                float textScale;
                if (this.fontSize <= 0) {
                    if (this.layoutMode == 1) {
                        // The rotated line is the rect's diagonal, truncated to an int: a 300×400
                        // square-ified rect gives 500, and text 100 wide gives scale 5.
                        textScale = ((float) ((int) Math.sqrt((double) ((rect.width() * rect.width()) + (rect.height() * rect.height()))))) / textWidth;
                        path.moveTo(rect.left, rect.bottom);
                        path.lineTo(rect.right, rect.top);
                    } else {
                        textScale = rect.width() / textWidth;
                        path.moveTo(rect.left, rect.centerY());
                        path.lineTo(rect.right, rect.centerY());
                    }
                    // The text is measured again at the fitted size, so the centring below uses
                    // the final width.
                    paint.setTextSize(((float) this.defaultTextSize) * textScale);
                    textWidth = paint.measureText(text);
                } else {
                    if (this.layoutMode == 1) {
                        path.moveTo(rect.left, rect.bottom);
                        path.lineTo(rect.right, rect.top);
                    } else {
                        path.moveTo(rect.left, rect.centerY());
                        path.lineTo(rect.right, rect.centerY());
                    }
                    // A fixed font size keeps textScale 1, so buildStyle emits fontSize unchanged.
                    textScale = 1.0f;
                }
                XPath xPath = XPath.obtain();
                path.toXPath(xPath);
                // The first segment is the single line built above; its length is used for
                // centring.
                egPath segment = xPath.getFirstChild();
                NumberFormat decimalFormat = StringUtils.newEnglishDecimalFormat("0.#");
                SvgNode pathNode = SvgNode.createNode2("path");
                pathNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_PathId++));
                // The path data is built before the path is recycled on the next line.
                pathNode.putAttr("d", ShowWithSvg.buildPathData(path, 0));
                pathNode.putAttr("fill", "none");
                pathNode.putAttr("stroke", "none");
                parent.appendChild(pathNode);
                path.recycle();
                SvgNode textNode = SvgNode.createNode2("text");
                textNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TextId++));
                parent.appendChild(textNode);
                SvgNode textPathNode = SvgNode.createNode2("textPath");
                textPathNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TextPathId++));
                textPathNode.putAttr("xlink:href", "#" + pathNode.getId());
                textNode.appendChild(textPathNode);
                // textScale is passed as scale, so with no fixed size the CSS font-size equals the
                // paint's fitted size.
                String style = buildStyle(textScale);
                if (!TextUtils.isEmpty(style)) {
                    textNode.putAttr("style", style);
                }
                // This check differs from buildStyle: any value up to 128, including 0 and
                // negatives, adds half opacity.
                if (this.transparency <= 128) {
                    textNode.putAttr("opacity", "0.5");
                }
                // x position of every character, text centred along the path
                StringBuilder positions = new StringBuilder();
                // The text starts half the free length in: a 300-long line and text 100 wide put
                // the first character at 100, and each later one follows after the width of the
                // one before.
                float x = (segment.getLength() - textWidth) * 0.5f;
                for (int i = 0; i < text.length(); i++) {
                    float charWidth = paint.measureText(text.substring(i, i + 1));
                    positions.append(decimalFormat.format(x));
                    if (i != text.length() - 1) {
                        positions.append(" ");
                    }
                    x += charWidth;
                }
                SvgNode tspanNode = SvgNode.createNode2("tspan");
                tspanNode.putAttr("id", String.valueOf(ShowWithSvg.Show_SVG_TspanId++));
                textPathNode.appendChild(tspanNode);
                tspanNode.setText(text);
                tspanNode.putAttr("x", positions.toString());
                // dy moves the baseline so the glyphs are centred on the path: ascent −20 and
                // descent 5 give (−5 + 20) / 2 = 7.5.
                tspanNode.putAttr("dy", String.valueOf((-paint.getFontMetrics().descent - paint.getFontMetrics().ascent) * 0.5f));
                paint.recycle();
                xPath.recycle();
            }
        }
    }
}
