/*
 * Models one shape fill: no fill, a solid color, a linear, radial or rectangle gradient, a hatch
 * pattern, or a texture image. The fill is held as a type, a list of (offset, color) stops and a
 * few parameters: angle, focus, style index, alpha, fit flags and an image relation id. The fill
 * can be loaded from and saved to the document's fill-format table, read from and written to XML,
 * and pushed to and restored from undo data. For drawing, applyShader and applyPaintShader put a
 * shader on a caller's paint, and drawWithPaint draws a path itself. Image paths always go through
 * DocManager's active document. The nested EPaint is a pooled paint: its static pool must be set
 * up by initPool before obtain or recycle are called.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.format.FillFormat;
import com.melnoro.edbean.kiwi.KWShapeFormat;
import com.melnoro.edbean.pool.EDPool;
import com.melnoro.edbean.pool.PoolFactory;
import com.melnoro.edbean.pool.factory.EPaintFactory;
import com.melnoro.edbean.pool.factory.EPaintValidator;
import com.melnoro.edbean.view.RectangleGradient;
import com.melnoro.edbean.view.TextureGradient;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances are mutable and shared by reference unless clone or copyFrom is used; both of those
 * rebuild mColors with cloned EDColor objects, so the copy's stops can be edited without touching
 * the source.
 */
public class EDPaint implements Cloneable, MediaObject {
    // Alpha value to apply to the fill
    private int alpha;
    /**
     * Gradient direction in degrees, used only for PT_Linear. setAngle reduces it modulo 360, and
     * computeGradientEndpoints also normalizes it, so values such as -90 or 450 are still drawn
     * correctly.
     */
    private int angle;
    // X origin of the gradient center (0-100)
    private int focusX;
    // Y origin of the gradient center (0-100)
    private int focusY;
    // Resource identifier for an embedded or linked image
    private String resId;
    // index of the texture inside the texture library
    private int textureId;
    /**
     * Only read and written through its own accessors in this class; no drawing or saving code
     * here consults it.
     */
    private boolean alphaWithTexture = false;
    private boolean backgroundWithTexture = false;
    // Whether the fill is an asset (built-in resource)
    private boolean isAssests = false;
    // Determines whether the bitmap is resized to fit the shape
    private int fitToShape = 0;
    /**
     * A nonzero value means hasFixedFit is true. drawWithPaint treats a nonzero value like
     * fitToShape and scales the texture to the bounds instead of tiling it.
     */
    private int fitToShapeFixed = 0;
    // Active fill type
    private PaintType type = PaintType.PT_None;
    // Index of the pattern or hatching style
    private int index = 0;
    /**
     * Applied to each pooled paint in drawWithPaint; nothing in this class changes it from true.
     */
    private boolean isAntiAlias = true;
    // List of color stops defining the gradient
    Vector<EDPair<Float, EDColor>> mColors = new Vector<>();

    public PaintType getPaintType() {
        return type;
    }

    /**
     * Resolves resId through the active document, so the result is an empty string when no
     * document is active.
     */
    public String getResPath() {
        return getResolvedPath();
    }

    public boolean isAssets() {
        return isAssests;
    }

    public void setAssets(boolean isAssets) {
        this.isAssests = isAssets;
    }

    // Texture ID of the currently selected pattern
    public int getTextureId() {
        return textureId;
    }

    /**
     * Sets a new texture id and registers it with the document relation map
     */
    public void setTextureId(EDDocument d, int textureId) {
        // Besides storing the id, writes a key into the document's relation map. The asset
        // branches of applyShader and applyPaintShader later look this key up again. For example,
        // id 7 is mapped to "background/7.png".
        this.textureId = textureId;
        d.getRelsMap().put(String.valueOf(textureId), "background/" + textureId + ".png");
    }

    public int getGradientAngle() {
        return angle;
    }

    public int getAngle() {
        return angle;
    }

    public int getFocusX() {
        return focusX;
    }

    public int getFocusY() {
        return focusY;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getStyleIndex() {
        return index;
    }

    public int getIndex() {
        return index;
    }

    public PaintType getType() {
        return type;
    }

    public Vector<EDPair<Float, EDColor>> getColors() {
        return mColors;
    }

    /**
     * Returns null for an empty list, unlike getColor, which returns a white color for any index
     * that is out of range.
     */
    public EDColor getFirstColor() {
        if (mColors.size() > 0) {
            return mColors.get(0).getSecond();
        }

        return null;
    }

    /**
     * The white fallback is a fresh object that is not stored, so changing it has no effect on
     * this paint.
     */
    public EDColor getColor(int index) {
        if (index >= 0 && index < mColors.size()) {
            return mColors.get(index).getSecond();
        }

        return new EDColor(Color.WHITE);
    }

    /**
     * Returns -1 as a sentinel for an index that is out of range, because valid offsets lie
     * between 0 and 1.
     */
    public float getStopOffset(int index) {
        if (index >= 0 && index < mColors.size()) {
            return mColors.get(index).getFirst();
        }

        return -1.0f;
    }

    /**
     * Reads the shader's current local matrix, but setTranslate then replaces it with a pure
     * translation. Gradients are built with coordinates relative to the bounds origin, and this
     * call moves them onto the bounds. For bounds starting at (10, 20), the shader is shifted by
     * (10, 20). The paint must already have a shader.
     */
    public void translateShader(EPaint p, float dx, float dy) {
        Matrix matrix = new Matrix();
        p.getShader().getLocalMatrix(matrix);
        matrix.setTranslate(dx, dy);
        p.getShader().setLocalMatrix(matrix);
    }

    public boolean hasFixedFit() {
        return fitToShapeFixed > 0;
    }

    /**
     * Keeps the current first color, or a default EDColor if the list is empty. It is captured
     * before reset2 because reset2 clears the list and resets the gradient parameters; the fill
     * ends up holding that single color at offset 0.
     */
    public void setToSolid() {
        EDColor c = new EDColor();
        if (mColors.size() > 0) {
            c = mColors.get(0).getSecond();
        }
        reset2();
        mColors.add(new EDPair(Float.valueOf(0.0f), c));
        type = PaintType.PT_SolidColor;
        mColors.get(0).setSecond(c);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isAlphaWithTexture() {
        return alphaWithTexture;
    }

    public void setAlphaWithTexture(boolean alphaWithTexture) {
        this.alphaWithTexture = alphaWithTexture;
    }

    public boolean isBackgroundWithTexture() {
        return backgroundWithTexture;
    }

    public void setBackgroundWithTexture(boolean backgroundWithTexture) {
        this.backgroundWithTexture = backgroundWithTexture;
    }

    /**
     * Only the value 1 counts as fit. parseTextureXml can store any integer from a numeric Scale
     * attribute, and other values read as false here.
     */
    public boolean isFitToShape() {
        return fitToShape == 1;
    }

    public void setFitToShape(int fit) {
        fitToShape = fit;
    }

    public void setFitToShapeFixed(int flag) {
        fitToShapeFixed = flag;
    }

    /**
     * An index that is out of range reports 255, fully opaque, so callers get a neutral value
     * rather than an exception.
     */
    public int getColorAlpha(int index) {
        if (index >= 0 && index < mColors.size()) {
            return Color.alpha(mColors.get(index).getSecond().getColorValue());
        }

        return 255;
    }

    /**
     * Changes the stored EDColor in place; an index that is out of range is ignored.
     */
    public void setColorAlpha(int index, int alpha) {
        if (index >= 0 && index < mColors.size()) {
            mColors.get(index).getSecond().setAlpha(alpha);
        }
    }

    /**
     * Restores the defaults: no type, no stops, angle 0, focus at the center (50, 50), index -1,
     * opaque alpha 255 and no fit. textureId, resId, isAssests and fitToShapeFixed keep their
     * values. clearCachedImage runs last and removes the current image's file name from the
     * document's media list.
     */
    public void reset2() {
        type = PaintType.PT_None;
        mColors.clear();
        angle = 0;
        focusX = 50;
        focusY = 50;
        index = -1;
        alpha = 255;
        fitToShape = 0;
        clearCachedImage();
    }

    /**
     * Same result as reset2; the extra assignments repeat what reset2 already did.
     */
    public void clearToNone() {
        reset2();
        type = PaintType.PT_None;
        clearCachedImage();
    }

    public boolean isNone() {
        return type == PaintType.PT_None;
    }

    /**
     * Ignored unless the type is already PT_Linear, so callers must set the type first. Java's
     * remainder keeps the sign: 450 becomes 90, while -30 stays -30 until computeGradientEndpoints
     * normalizes it.
     */
    public void setAngle(int angle) {
        if (type == PaintType.PT_Linear) {
            this.angle = angle % 360;
        }
    }

    public void setFocusX(int focusX) {
        this.focusX = focusX;
    }

    public void setFocusY(int focusY) {
        this.focusY = focusY;
    }

    /**
     * Only takes effect for hatch fills, where index selects the hatch style passed to
     * TextureGradient.
     */
    public void setHatchIndex(int styleId) {
        if (type == PaintType.PT_Hatch) {
            index = styleId;
        }
    }

    public void loadFromFormatId(EDDocument d, int id) {
        loadFromFormat(d, id, false);
    }

    /**
     * Looks up the FillFormat stored under id and maps its fields onto this paint. If the id is
     * missing, the method returns with nothing changed. It does not clear existing stops, so on a
     * paint that is not fresh or reset, the loaded stops are appended after the old ones.
     */
    public void loadFromFormat(EDDocument d, int id, boolean isFromEditStyle) {
        if (d.getFormatManager().getFillFormatMap().indexOfKey(id) < 0) {
            return;
        }
        FillFormat fill = (FillFormat) d.getFormatManager().getFillFormatMap().get(id);
        PaintType type = PaintType.paintValue(fill.getType());

        switch (type) {
            case PT_SolidColor:
                this.type = PaintType.PT_SolidColor;
                // A color id of 0 is treated as "no color", which leaves a solid fill with an
                // empty stop list; drawing code checks the size before reading element 0.
                if (fill.getClrID() != 0L) {
                    // Only solid colors honour isFromEditStyle; the gradient and hatch branches
                    // call getColor without it.
                    EDColor c = d.getFormatManager().getColorFor((int) fill.getClrID(), isFromEditStyle);
                    mColors.add(new EDPair(Float.valueOf(0.0f), c));
                }
                break;
            case PT_Linear:
            case PT_Radial:
            case PT_Rectangle:
                if (type == PaintType.PT_Linear) {
                    this.type = PaintType.PT_Linear;
                } else if (type == PaintType.PT_Radial) {
                    this.type = PaintType.PT_Radial;
                } else {
                    this.type = PaintType.PT_Rectangle;
                }

                if (type == PaintType.PT_Linear) {
                    // A zero in the format keeps the current value: 0 for the angle and 50 for the
                    // focus after reset2. Reading from a default-state paint therefore leaves 0
                    // and 50 unchanged.
                    if (fill.getAngle() != 0) {
                        angle = fill.getAngle();
                    }
                } else {
                    if (fill.getFocusX() != 0) {
                        focusX = fill.getFocusX();
                    }
                    if (fill.getFocusY() != 0) {
                        focusY = fill.getFocusY();
                    }
                }

                for (FillFormat.LinearStop s : (List<FillFormat.LinearStop>) fill.getStops()) {
                    EDColor c = d.getFormatManager().getColor((int) s.getClrID());
                    // Stored offsets are percents; for example, 75 becomes 0.75, in the same units
                    // that saveToFormat writes back.
                    mColors.add(new EDPair(Float.valueOf(s.getOffset() * 0.01f), c));
                }
                break;
            case PT_Hatch:
                this.type = PaintType.PT_Hatch;
                // A hatch always gets exactly two stops, at offsets 0 and 1. The drawing and
                // comparison code reads them as elements 0 and 1, and the format's hatch id
                // becomes the style index.
                EDColor bc = d.getFormatManager().getColor((int) fill.getForeColorID());
                mColors.add(new EDPair(Float.valueOf(0.0f), bc));
                EDColor fc = d.getFormatManager().getColor((int) fill.getBackColorID());
                mColors.add(new EDPair(Float.valueOf(1.0f), fc));
                index = (int) fill.getHatchID();
                break;
            case PT_Texture:
                this.type = PaintType.PT_Texture;
                // Index falls back to -1, meaning no predefined texture, unless the format holds a
                // nonzero texture id.
                index = -1;
                if (fill.getAlpha() != 0) {
                    alpha = fill.getAlpha();
                }

                if (fill.getTextureID() != 0) {
                    index = fill.getTextureID();
                }

                if (fill.isFitToShape()) {
                    fitToShape = 1;
                }

                fitToShapeFixed = fill.getFitToShapeFixed();
                // An image id of -1 means no image. An id is used only if the relation map knows
                // it; for example, id 5 becomes resId "rId5", which getResolvedPath later turns
                // into a file path.
                if (fill.getImageID() != -1) {
                    int imageId = fill.getImageID();
                    if (d.getFormatManager().getRelateMap().indexOfKey(imageId) >= 0) {
                        resId = "rId" + imageId;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The identity check matters because reset2 would empty this list before it could be read when
     * copying from itself.
     */
    public void copyFrom(EDPaint other) {
        if (this == other) {
            return;
        }

        // reset2 runs first, so any field not copied below, such as fitToShapeFixed, keeps the
        // value it had after reset2.
        reset2();
        type = other.type;
        index = other.index;
        angle = other.angle;
        focusX = other.focusX;
        focusY = other.focusY;
        mColors.clear();

        for (int i = 0; i < other.mColors.size(); i++) {
            // Colors are cloned, so editing a copied stop's color never changes the source paint.
            EDColor color = other.mColors.get(i).getSecond().clone();
            mColors.add(new EDPair(other.mColors.get(i).getFirst(), color));
        }

        alpha = other.alpha;
        fitToShape = other.fitToShape;
        textureId = other.textureId;
        resId = other.resId;
        isAssests = other.isAssests;
    }

    @Override
    public EDPaint clone() {
        // Builds a new instance instead of calling super.clone, so the clone gets its own Vector
        // rather than sharing mColors.
        EDPaint p2 = new EDPaint();
        p2.type = type;
        p2.index = index;
        p2.angle = angle;
        p2.focusX = focusX;
        p2.focusY = focusY;

        for (int i = 0; i < mColors.size(); i++) {
            EDColor color = mColors.get(i).getSecond().clone();
            p2.mColors.add(new EDPair(mColors.get(i).getFirst(), color));
        }

        p2.alpha = alpha;
        p2.fitToShape = fitToShape;
        p2.textureId = textureId;
        p2.resId = resId;
        p2.isAssests = isAssests;
        return p2;
    }

    /**
     * Skips the copy when any bit of the mask 0x2010 is set in flags. For example, flags 0x0010
     * skips the copy, and flags 0x0100 copies.
     */
    public void copyFromUnlessFlags2010(EDPaint p, int flags) {
        if ((flags & 0x2010) != 0) {
            return;
        }

        copyFrom(p);
    }

    /**
     * Same pattern with the mask 0x4001: flags 0x0001 skips the copy, and flags 0x0002 copies.
     */
    public void copyFromUnlessFlags4001(EDPaint p, int flags) {
        if ((flags & 0x4001) != 0) {
            return;
        }

        copyFrom(p);
    }

    /**
     * Tints the stored stop colors in place with the given color's value and color index. Solid
     * fills need at least one stop and hatch fills at least two, because those branches index
     * directly into the list.
     */
    public void applyColorToAll(EDColor clr) {
        if (type == PaintType.PT_SolidColor) {
            mColors.get(0).getSecond()
                    .applyTint(clr.getColorValue(), clr.getClrIndex());
        } else if (type == PaintType.PT_Hatch) {
            mColors.get(0).getSecond()
                    .applyTint(clr.getColorValue(), clr.getClrIndex());
            mColors.get(1).getSecond()
                    .applyTint(clr.getColorValue(), clr.getClrIndex());
        } else {
            for (int i = 0; i < mColors.size(); i++) {
                mColors.get(i).getSecond()
                    .applyTint(clr.getColorValue(), clr.getClrIndex());
            }
        }
    }

    public String resolveDocPath(EDDocument d, String path) {
        return d.resolveMediaPath(path);
    }

    /**
     * Appends in a fixed order: the type ordinal, then for fills other than none the stop count,
     * each offset in mFloatData with its color written into mIntData, and finally angle, focusX,
     * focusY and index. restoreFromUndo reads back in exactly this order. Alpha and the texture
     * fields are not recorded.
     */
    public void saveToUndo(UndoItemData d) {
        d.mIntData.add(type.ordinal());
        if (type == PaintType.PT_None) {
            return;
        }

        d.mIntData.add(mColors.size());

        for (int i = 0; i < mColors.size(); i++) {
            d.mFloatData.add(mColors.get(i).getFirst());
            mColors.get(i).getSecond().writeToVector(d.mIntData);
        }

        d.mIntData.add(angle);
        d.mIntData.add(focusX);
        d.mIntData.add(focusY);
        d.mIntData.add(index);
    }

    /**
     * pos and pos2 are one-element cursors into the int and float lists; they are advanced in
     * place so the caller can go on reading the data that follows this paint.
     */
    public void restoreFromUndo(UndoItemData d, int[] pos, int[] pos2) {
        type = PaintType.value(d.mIntData.get(pos[0]++));
        mColors.clear();
        if (type == PaintType.PT_None) {
            return;
        }

        // This is the stop count written by saveToUndo right after the type ordinal.
        int alpha = d.mIntData.get(pos[0]++);

        for (int i = 0; i < alpha; i++) {
            float f = d.mFloatData.get(pos2[0]++);
            EDColor c = new EDColor();
            c.readFromVector(d.mIntData, pos);
            mColors.add(new EDPair(Float.valueOf(f), c));
        }

        angle = d.mIntData.get(pos[0]++);
        focusX = d.mIntData.get(pos[0]++);
        focusY = d.mIntData.get(pos[0]++);
        index = d.mIntData.get(pos[0]++);
    }

    /**
     * Compares colors through matchesTheme, which is theme-aware, while isVisuallySame compares
     * final color values. Gradients also compare stop count, angle for linear fills and focus
     * otherwise. Two texture or empty fills count as the same once their types match. A solid fill
     * with no stops, or a hatch fill with fewer than two, returns true.
     */
    public boolean isSameContent(EDPaint other) {
        if (type != other.type) {
            return false;
        }

        // Linear, radial and rectangle fills share the stop-by-stop comparison; only the final
        // parameter check differs.
        if (type == PaintType.PT_Linear || type == PaintType.PT_Radial || type == PaintType.PT_Rectangle) {
            if (mColors.size() != other.mColors.size()) {
                return false;
            }

            for (int i = 0; i < mColors.size(); i++) {
                EDPair<Float, EDColor> pair = mColors.get(i);
                EDPair<Float, EDColor> otherPair = other.mColors.get(i);
                if (!EDConst.isLessThan(pair.getFirst(), otherPair.getFirst())) {
                    return false;
                }

                if (!pair.getSecond().matchesTheme(otherPair.getSecond())) {
                    return false;
                }
            }

            if (type == PaintType.PT_Linear) {
                return angle == other.angle;
            }

            return focusX == other.focusX && focusY == other.focusY;
        }

        if (type == PaintType.PT_SolidColor) {
            if (mColors.size() > 0) {
                if (other.mColors.size() == 0) {
                    return false;
                }

                EDPair<Float, EDColor> c1 = mColors.get(0);
                EDPair<Float, EDColor> c2 = other.mColors.get(0);
                if (!EDConst.isLessThan(c1.getFirst(), c2.getFirst())) {
                    return false;
                }

                return c1.getSecond().matchesTheme(c2.getSecond());
            }
        } else if (type == PaintType.PT_Hatch) {
            // A hatch needs both colors before style and colors are compared.
            if (mColors.size() > 1) {
                if (index != other.index) {
                    return false;
                }

                EDPair<Float, EDColor> bc1 = mColors.get(0);
                EDPair<Float, EDColor> bc2 = other.mColors.get(0);
                if (!bc1.getSecond().matchesTheme(bc2.getSecond())) {
                    return false;
                }

                EDPair<Float, EDColor> fc1 = mColors.get(1);
                EDPair<Float, EDColor> fc2 = other.mColors.get(1);
                return fc1.getSecond().matchesTheme(fc2.getSecond());
            }
        }

        return true;
    }

    /**
     * Follows the same case structure as isSameContent, but compares the resolved color values, so
     * two colors built differently still match if they render the same.
     */
    public boolean isVisuallySame(EDPaint other) {
        if (type != other.type) {
            return false;
        }

        if (type == PaintType.PT_Linear || type == PaintType.PT_Radial || type == PaintType.PT_Rectangle) {
            if (mColors.size() != other.mColors.size()) {
                return false;
            }

            for (int i = 0; i < mColors.size(); i++) {
                EDPair<Float, EDColor> pair = mColors.get(i);
                EDPair<Float, EDColor> otherPair = other.mColors.get(i);
                if (!EDConst.isLessThan(pair.getFirst(), otherPair.getFirst())) {
                    return false;
                }

                if (pair.getSecond().getColorValue() != otherPair.getSecond().getColorValue()) {
                    return false;
                }
            }

            if (type == PaintType.PT_Linear) {
                return angle == other.angle;
            }

            return focusX == other.focusX && focusY == other.focusY;
        }

        if (type == PaintType.PT_SolidColor) {
            if (mColors.size() > 0) {
                if (other.mColors.size() == 0) {
                    return false;
                }

                EDPair<Float, EDColor> c1 = mColors.get(0);
                EDPair<Float, EDColor> c2 = other.mColors.get(0);
                if (!EDConst.isLessThan(c1.getFirst(), c2.getFirst())) {
                    return false;
                }

                return c1.getSecond().getColorValue() == c2.getSecond().getColorValue();
            }
        } else if (type == PaintType.PT_Hatch) {
            if (mColors.size() > 1) {
                if (index != other.index) {
                    return false;
                }

                EDPair<Float, EDColor> bc1 = mColors.get(0);
                EDPair<Float, EDColor> bc2 = other.mColors.get(0);
                if (bc1.getSecond().getColorValue() != bc2.getSecond().getColorValue()) {
                    return false;
                }

                EDPair<Float, EDColor> fc1 = mColors.get(1);
                EDPair<Float, EDColor> fc2 = other.mColors.get(1);
                return fc1.getSecond().getColorValue() == fc2.getSecond().getColorValue();
            }
        }

        return true;
    }

    /**
     * Returns true only for a gradient-type fill with at least two stops whose getRefColor values
     * all equal the first stop's. A fill with zero or one stop, or of any other type, returns
     * false.
     */
    public boolean isUniformGradientColor() {
        if (mColors.size() <= 1) {
            return false;
        }

        if (type == PaintType.PT_Linear || type == PaintType.PT_Radial || type == PaintType.PT_Rectangle || type == PaintType.PT_Conical) {
            int color = mColors.get(0).getSecond().getRefColor();

            for (int i = 1; i < mColors.size(); i++) {
                if (mColors.get(i).getSecond().getRefColor() != color) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Clamps the offset into 0 to 1, so 1.3 becomes 1.0 and -0.2 becomes 0.0; an index that is out
     * of range is ignored.
     */
    public void setColorPosition(int index, float pos) {
        if (index >= 0 && index < mColors.size()) {
            mColors.get(index).setFirst(Math.min(Math.max(pos, 0.0f), 1.0f));
        }
    }

    /**
     * Changes only the type and keeps the stops. Switching, for example, from solid to hatch can
     * leave fewer stops than the new type reads.
     */
    public void setPaintType(PaintType type) {
        this.type = type;
        clearCachedImage();
    }

    public void changeType(PaintType type) {
        this.type = type;
        clearCachedImage();
    }

    /**
     * Stores the passed EDColor object itself, so later changes to c show up in this fill.
     */
    public void setSolidColor(EDColor c) {
        reset2();
        type = PaintType.PT_SolidColor;
        mColors.add(new EDPair(Float.valueOf(0.0f), c));
        clearCachedImage();
    }

    /**
     * Maps bounds through matrix in place before checking the type, so the caller's RectF is
     * changed even for an empty fill. A solid fill clears any shader and uses a plain color. Other
     * fills leave the paint untouched when they have no stops or zero-size bounds.
     */
    public void applyShader(EPaint paint, RectF bounds, Matrix matrix, Context context) {
        matrix.mapRect(bounds);
        if (type == PaintType.PT_None) {
            return;
        }

        if (type == PaintType.PT_SolidColor) {
            paint.setShader(null);
            if (mColors.size() > 0) {
                paint.setColor(mColors.get(0).getSecond().getColorValue());
            }
        } else if (type == PaintType.PT_Linear) {
            if (mColors.size() <= 0) {
                return;
            }

            // A single linear stop cannot form a gradient, so it sets the color but leaves any
            // earlier shader on the paint.
            if (mColors.size() == 1) {
                paint.setColor(mColors.get(0).getSecond().getColorValue());
            } else {
                float[] positions = new float[mColors.size()];
                int[] colors = new int[mColors.size()];

                for (int i = 0; i < positions.length; i++) {
                    colors[i] = mColors.get(i).getSecond().getColorValue();
                    positions[i] = mColors.get(i).getFirst();
                }

                // No path is passed, so the endpoints come from the bounds alone, not from where
                // the shape's outline meets the gradient line.
                PointF[] pts = computeGradientEndpoints(null, bounds, angle, positions);
                LinearGradient grad = null;
                grad = new LinearGradient(
                    pts[0].x,
                    pts[0].y,
                    pts[1].x,
                    pts[1].y,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP
                );
                paint.setShader(grad);
            }
        } else if (type == PaintType.PT_Radial) {
            if (mColors.size() <= 0) {
                return;
            }

            if (bounds.width() <= 0.0f || bounds.height() <= 0.0f) {
                return;
            }

            // Radius starts as the bounds diagonal. For 100 by 100 bounds, the diagonal is about
            // 141.4. Focus (50, 50) halves it to 70.7. Focus (25, 50) gives dx=-25, dy=0, so the
            // radius is 25+70.7=95.7. When both focusX and focusY are 0 or 100, the condition
            // fails and the full 141.4 is kept.
            float fx = (float) (focusX * 0.01);
            float fy = (float) (focusY * 0.01);
            float radius = (float) Math.sqrt(bounds.width() * bounds.width() + bounds.height() * bounds.height());
            if (focusX != 100 && focusX != 0 || focusY != 100 && focusY != 0) {
                if (focusX != 50 || focusY != 50) {
                    float dx = (float) ((fx - 0.5) * bounds.width());
                    float dy = (float) ((fy - 0.5) * bounds.height());
                    double dd = Math.sqrt(dx * dx + dy * dy);
                    radius = (float) (dd + radius * 0.5);
                } else {
                    radius = (float) (radius * 0.5);
                }
            }

            float[] positionsx = new float[mColors.size()];
            int[] colorsx = new int[mColors.size()];

            for (int i = 0; i < positionsx.length; i++) {
                colorsx[i] = mColors.get(i).getSecond().getColorValue();
                positionsx[i] = mColors.get(i).getFirst();
            }

            // The center is computed relative to the bounds origin; the translateShader call below
            // moves it onto the bounds.
            RadialGradient radialGradient = new RadialGradient(
                fx * bounds.width(),
                fy * bounds.height(),
                radius,
                colorsx,
                positionsx,
                Shader.TileMode.REPEAT
            );
            paint.setShader(radialGradient);
            translateShader(paint, bounds.left, bounds.top);
        } else if (type == PaintType.PT_Rectangle) {
            if (bounds.width() <= 0.0f || bounds.height() <= 0.0f) {
                return;
            }

            applyRectangleShader(paint, bounds);
        } else if (type == PaintType.PT_Hatch) {
            applyHatchShader(paint, bounds);
        } else if (type == PaintType.PT_Texture) {
            // Asset textures are found by textureId in the relation map filled by setTextureId.
            // Other textures load the file that resId resolves to. If no bitmap loads, the paint's
            // shader is left as it was.
            String s;
            if (isAssets()) {
                s = DocManager.getActiveDocument().getRelsMap().get(String.valueOf(textureId));
                if (!TextUtils.isEmpty(s)) {
                    Bitmap bitmap = BitmapUtil.loadAssetBitmap(context, s);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        paint.setShader(shader);
                    }
                }
            } else {
                s = getResolvedPath();
                if (!TextUtils.isEmpty(s)) {
                    Bitmap bitmap = BitmapUtil.loadBitmap(s);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        paint.setShader(shader);
                    }
                }
            }
        }
    }

    /**
     * Fills a new w by h ARGB bitmap with this fill using applyPaintShader, which forces at least
     * 1 pixel of size onto the bounds. Bitmap.createBitmap itself throws if w or h is not
     * positive.
     */
    public Bitmap renderToBitmap(EPaint paint, int w, int h, Context context) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF bounds = new RectF(0.0F, 0.0F, w, h);
        applyPaintShader(paint, bounds, context);
        canvas.drawRect(bounds, paint);
        return bitmap;
    }

    /**
     * Builds the repeating hatch tile from the style index, with element 0 as the first color and
     * element 1 as the second. It needs at least two stops, and it returns the tile bitmap it
     * created.
     */
    public Bitmap applyHatchShader(EPaint paint, RectF rctBrush) {
        Bitmap bmHatch = new TextureGradient(
                index,
                mColors.get(0).getSecond().getColorValue(),
                mColors.get(1).getSecond().getColorValue()
            )
                .buildTexture();
        BitmapShader b = new BitmapShader(bmHatch, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(b);
        return bmHatch;
    }

    /**
     * Only acts for hatch fills and returns null otherwise. The old temp hatch.png is deleted
     * first, so a failed save cannot leave a stale image behind the returned path. The bitmap size
     * is the rounded bounds size, for example 10.4 by 20.6 becomes 10 by 21, and a size that
     * rounds to 0 makes createBitmap throw.
     */
    public String exportHatchImage(EPaint pixelsInvisiblePaint, EDPath path, RectF bounds) {
        if (getPaintType() == PaintType.PT_Hatch) {
            File oldFile = new File(FileManage.getTempPath() + "hatch.png");
            FileManage.deleteFile(oldFile);
            Bitmap bitmap = Bitmap.createBitmap(
                Math.round(bounds.width()),
                Math.round(bounds.height()),
                Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            PainterPath p2 = PainterPath.obtain();
            path.toPainterPath(p2);
            // Shifts the path so that the bounds' top-left corner lands at bitmap pixel (0, 0).
            p2.offset(-bounds.left, -bounds.top);
            canvas.drawPath(p2, pixelsInvisiblePaint);
            p2.recycle();
            if (!bitmap.isRecycled()) {
                BitmapUtil.saveBitmapToDirectory(bitmap, FileManage.getTempPath(), "hatch.png", 100);
            }

            return FileManage.getTempPath() + "hatch.png";
        }

        return null;
    }

    /**
     * RectangleGradient draws the whole gradient into a bitmap the size of the rounded bounds.
     * CLAMP keeps the edge pixels beyond it, and the translation lines the bitmap up with the
     * bounds origin.
     */
    public Bitmap applyRectangleShader(EPaint paint, RectF bounds) {
        Bitmap bImage = new RectangleGradient(
            Math.round(bounds.width()),
            Math.round(bounds.height()),
            focusX,
            focusY,
            mColors
        )
            .createGradientBitmap();
        BitmapShader bShader = new BitmapShader(bImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bShader);
        translateShader(paint, bounds.left, bounds.top);
        return bImage;
    }

    /**
     * Resets first, then uses the last two arguments by type: linear stores angleflag directly,
     * hatch stores index as the style, and other types treat index as a focus preset for
     * setFocusPreset. The stops are appended unchecked; elements are expected to be EDPair<Float,
     * EDColor>.
     */
    public void setGradient(PaintType type, Vector colors, int angleflag, int index) {
        reset2();
        this.type = type;
        if (type == PaintType.PT_Linear) {
            angle = angleflag;
        } else if (type == PaintType.PT_Hatch) {
            this.index = index;
        } else {
            setFocusPreset(index);
        }

        mColors.addAll(colors);
    }

    /**
     * Offsets are given in percents and scaled to fractions: {0, 50, 100} becomes 0, 0.5 and 1.
     * count must not be larger than either array's length.
     */
    public void setColorsFromArrays(PaintType type, int[] offsets, int[] colors, int count, int angleflag, int index) {
        Vector<EDPair<Float, EDColor>> vector = new Vector<>();

        for (int i = 0; i < count; i++) {
            vector.add(new EDPair(Float.valueOf(offsets[i] * 0.01F), new EDColor(colors[i])));
        }

        setGradient(type, vector, angleflag, index);
    }

    /**
     * Forces bounds to be at least 1 unit wide and high, changing the caller's RectF. For example,
     * a width of 0.3 becomes left 0, right 1. This keeps the gradient and bitmap constructors from
     * getting zero sizes.
     */
    public void applyPaintShader(EPaint paint, RectF bounds, Context context) {
        if (bounds.width() < 1.0f) {
            bounds.left = 0.0f;
            bounds.right = 1.0f;
        }

        if (bounds.height() < 1.0f) {
            bounds.top = 0.0f;
            bounds.bottom = 1.0f;
        }

        switch (type) {
            // An empty fill still gets a shader, one whose colors are all 0, which is fully
            // transparent, so drawing with this paint shows nothing.
            case PT_None:
                LinearGradient gradient = new LinearGradient(
                    0.0F,
                    0.0F,
                    bounds.width() - 0.0F,
                    0.0F,
                    new int[] {
                        0,
                        0,
                        0
                    },
                    new float[] {
                        0.0F,
                        0.5F,
                        1.0F
                    },
                    Shader.TileMode.MIRROR
                );
                paint.setShader(gradient);
                break;
            case PT_SolidColor:
                // A solid fill is drawn as a two-stop gradient of one color rather than with
                // setColor, so it replaces any shader already on the paint. It requires at least
                // one stop.
                LinearGradient gradient2 = new LinearGradient(
                    0.0F,
                    0.0F,
                    bounds.width() - 0.0F,
                    0.0F,
                    new int[] {
                        mColors.get(0).getSecond().getColorValue(),
                        mColors.get(0).getSecond().getColorValue()
                    },
                    new float[] {
                        0.0F,
                        1.0F
                    },
                    Shader.TileMode.MIRROR
                );
                paint.setShader(gradient2);
                break;
            case PT_Linear:
                if (mColors.size() <= 0) {
                    return;
                }

                if (mColors.size() == 1) {
                    paint.setColor(mColors.get(0).getSecond().getColorValue());
                } else {
                    float[] positions = new float[mColors.size()];
                    int[] colors = new int[mColors.size()];

                    for (int i = 0; i < positions.length; i++) {
                        colors[i] = mColors.get(i).getSecond().getColorValue();
                        positions[i] = mColors.get(i).getFirst();
                    }

                    PointF[] pts = computeGradientEndpoints(null, bounds, angle, positions);
                    LinearGradient grad;
                    grad = new LinearGradient(
                        pts[0].x,
                        pts[0].y,
                        pts[1].x,
                        pts[1].y,
                        colors,
                        positions,
                        Shader.TileMode.CLAMP
                    );
                    paint.setShader(grad);
                }
                break;
            case PT_Radial:
                // Uses the same radius rule as applyShader. The bounds were already forced to at
                // least 1 unit, so there is no zero-size check here, and the tile mode is CLAMP
                // rather than REPEAT.
                float fx = (float) (focusX * 0.01);
                float fy = (float) (focusY * 0.01);
                float radius = (float) Math.sqrt(bounds.width() * bounds.width() + bounds.height() * bounds.height());
                if (focusX != 100 && focusX != 0 || focusY != 100 && focusY != 0) {
                    if (focusX != 50 || focusY != 50) {
                        float dx = (float) ((fx - 0.5) * bounds.width());
                        float dy = (float) ((fy - 0.5) * bounds.height());
                        double dd = Math.sqrt(dx * dx + dy * dy);
                        radius = (float) (dd + radius * 0.5);
                    } else {
                        radius = (float) (radius * 0.5);
                    }
                }

                float[] positionsx = new float[mColors.size()];
                int[] colorsx = new int[mColors.size()];

                for (int i = 0; i < positionsx.length; i++) {
                    colorsx[i] = mColors.get(i).getSecond().getColorValue();
                    positionsx[i] = mColors.get(i).getFirst();
                }

                RadialGradient radialGradient = new RadialGradient(
                    fx * bounds.width(),
                    fy * bounds.height(),
                    radius,
                    colorsx,
                    positionsx,
                    Shader.TileMode.CLAMP
                );
                paint.setShader(radialGradient);
                translateShader(paint, bounds.left, bounds.top);
                break;
            case PT_Rectangle:
                applyRectangleShader(paint, bounds);
                break;
            case PT_Hatch:
                applyHatchShader(paint, bounds);
                break;
            case PT_Texture:
                if (isAssets()) {
                    String resName = DocManager.getActiveDocument().getRelsMap().get(String.valueOf(textureId));
                    if (!TextUtils.isEmpty(resName)) {
                        Bitmap bitmap = BitmapUtil.loadAssetBitmap(context, resName);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            paint.setShader(shader);
                        }
                    }
                } else {
                    // Unlike applyShader, the non-asset branch decodes the image at full size.
                    String p = getResolvedPath();
                    if (!TextUtils.isEmpty(p)) {
                        Bitmap bitmap = BitmapUtil.decodeFileFullSize(p);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            paint.setShader(shader);
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * Fills the path with invisiblePaint false, so it is never drawn as a stroke.
     */
    public void draw(EDShapeFormat fmt, EDPath path, Canvas canvas, RectF bounds, float factor, Matrix matrix, boolean useTransparency) {
        drawWithPaint(fmt, path, canvas, bounds, factor, matrix, useTransparency, false);
    }

    /**
     * Builds a temporary rectangle path from bounds, fills it and returns the path to its pool. An
     * empty fill returns before anything is obtained.
     */
    public void drawOnRectWithFlag(EDShapeFormat fmt, RectF bounds, float factor, Canvas canvas, Matrix matrix, boolean useTransparency) {
        if (type == PaintType.PT_None) {
            return;
        }

        EDPath path = EDPath.obtain();
        path.addRect(bounds);
        drawWithPaint(fmt, path, canvas, bounds, factor, matrix, useTransparency, false);
        path.recycle();
    }

    public void drawOnRect(EDShapeFormat fmt, RectF bounds, Canvas canvas, float factor, Matrix matrix) {
        if (type == PaintType.PT_None) {
            return;
        }

        EDPath path = EDPath.obtain();
        path.addRect(bounds);
        drawWithPaint(fmt, path, canvas, bounds, factor, matrix, false, false);
        path.recycle();
    }

    /**
     * Draws the path with a pooled paint set up for this fill type. Each return below recycles
     * both the pooled paint and the pooled path. With invisiblePaint the paint strokes at the
     * format's line width times factor, and bounds stay in their input coordinates. Otherwise a
     * non-null matrix maps bounds in place before the shader is built.
     */
    public void drawWithPaint(EDShapeFormat fmt, EDPath path, Canvas canvas, RectF bounds, float factor, Matrix matrix, boolean useTransparency, boolean invisiblePaint) {
        PainterPath p2 = PainterPath.obtain();
        path.toPainterPath(p2);
        EPaint p = EPaint.obtain();
        p.setAntiAlias(isAntiAlias);
        float dx;
        float dy;
        // The shadow's blur radius is scaled by factor, but its x and y offsets are passed through
        // unscaled.
        if (!fmt.shadow.isNone()) {
            dx = fmt.shadow.blur * factor;
            float dx1 = fmt.shadow.offset.x;
            float dy1 = fmt.shadow.offset.y;
            p.setShadowLayer(dx, dx1, dy1, fmt.shadow.color.getColorValue());
        }

        if (invisiblePaint) {
            p.setStrokeWidth(fmt.getHdStyle().getWidth() * factor);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.SQUARE);
        } else if (matrix != null) {
            matrix.mapRect(bounds);
        }

        if (type == PaintType.PT_None) {
            p.recycle();
            p2.recycle();
            return;
        }

        if (type == PaintType.PT_SolidColor) {
            if (mColors.size() > 0) {
                p.setColor(mColors.get(0).getSecond().getColorValue());
                // Stroke style for invisiblePaint is set again here because the solid branch is
                // the only one that sets a style after the earlier setup.
                p.setStyle(invisiblePaint ? Paint.Style.STROKE : Paint.Style.FILL);
                canvas.drawPath(p2, p);
            }
        } else if (type == PaintType.PT_Linear) {
            if (mColors.size() == 0) {
                p.recycle();
                p2.recycle();
                return;
            }

            if (mColors.size() == 1) {
                p.setColor(mColors.get(0).getSecond().getColorValue());
                canvas.drawPath(p2, p);
            } else {
                float[] positions = new float[mColors.size()];
                int[] colors = new int[mColors.size()];

                for (int i = 0; i < positions.length; i++) {
                    colors[i] = mColors.get(i).getSecond().getColorValue();
                    positions[i] = mColors.get(i).getFirst();
                }

                // Passing the path lets the gradient run between the points where the gradient
                // line crosses the shape, rather than across the whole bounds.
                PointF[] pts = computeGradientEndpoints(path, bounds, angle, positions);
                LinearGradient grad;
                grad = new LinearGradient(
                    pts[0].x,
                    pts[0].y,
                    pts[1].x,
                    pts[1].y,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP
                );
                p.setShader(grad);
                canvas.drawPath(p2, p);
            }
        } else if (type == PaintType.PT_Radial) {
            if (mColors.size() == 0) {
                p.recycle();
                p2.recycle();
                return;
            }

            if (bounds.width() <= 0.0f || bounds.height() <= 0.0f) {
                p.recycle();
                p2.recycle();
                return;
            }

            float fx = (float) (focusX * 0.01);
            float fy = (float) (focusY * 0.01);
            // Same radius rule as applyShader, but this draws with REPEAT, so the gradient
            // restarts beyond the radius.
            float radius = (float) Math.sqrt(bounds.width() * bounds.width() + bounds.height() * bounds.height());
            if (focusX != 100 && focusX != 0 || focusY != 100 && focusY != 0) {
                if (focusX != 50 || focusY != 50) {
                    dx = (float) ((fx - 0.5) * bounds.width());
                    dy = (float) ((fy - 0.5) * bounds.height());
                    double dd = Math.sqrt(dx * dx + dy * dy);
                    radius = (float) (dd + radius * 0.5);
                } else {
                    radius = (float) (radius * 0.5);
                }
            }

            float[] positionsx = new float[mColors.size()];
            int[] colorsx = new int[mColors.size()];

            for (int i = 0; i < positionsx.length; i++) {
                colorsx[i] = mColors.get(i).getSecond().getColorValue();
                positionsx[i] = mColors.get(i).getFirst();
            }

            RadialGradient grad = new RadialGradient(
                fx * bounds.width(),
                fy * bounds.height(),
                radius,
                colorsx,
                positionsx,
                Shader.TileMode.REPEAT
            );
            p.setShader(grad);
            translateShader(p, bounds.left, bounds.top);
            canvas.drawPath(p2, p);
        } else if (type == PaintType.PT_Rectangle) {
            if (bounds.width() <= 0.0f || bounds.height() <= 0.0f) {
                p.recycle();
                p2.recycle();
                return;
            }

            applyRectangleShader(p, bounds);
            canvas.drawPath(p2, p);
        } else if (type == PaintType.PT_Hatch) {
            applyHatchShader(p, bounds);
            canvas.drawPath(p2, p);
        } else if (type == PaintType.PT_Texture) {
            // Only the resolved file path is used here; asset textures by textureId are not drawn
            // by this method.
            String path2 = getResolvedPath();
            if (!TextUtils.isEmpty(path2)) {
                Bitmap bitmap = BitmapUtil.decodeFileFullSize(path2);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // With useTransparency the bitmap is drawn directly, tiled or scaled, instead
                    // of through a shader. Without it, the repeating shader fills only the path's
                    // area.
                    if (useTransparency) {
                        int textureWidth = bitmap.getWidth();
                        int textureHeight = bitmap.getHeight();
                        float targetWidth = bounds.width();
                        float targetHeight = bounds.height();
                        if (fitToShape == 0 && fitToShapeFixed == 0) {
                            // Tiling starts at the rounded top-left corner, for example left 10.3
                            // gives round(9.8)=10. Whole tiles are drawn in steps of the texture
                            // size until they cover the bounds' width and height.
                            int miny = Math.round(bounds.top - 0.5F);
                            int minx = Math.round(bounds.left - 0.5F);

                            // tile the bitmap over the bounds
                            for (int i1 = miny; i1 < miny + targetHeight; i1 += textureHeight) {
                                for (int j = minx; j < minx + targetWidth; j += textureWidth) {
                                    canvas.drawBitmap(bitmap, (float) j, (float) i1, p);
                                }
                            }
                        } else {
                            // Picks the scale that covers the bounds and centers the overflow. For
                            // a 200 by 100 texture on 100 by 100 bounds, 2 > 1, so the image
                            // becomes 200 wide and shifts left by 50. For a 100 by 200 texture, it
                            // becomes 200 high and shifts up by 50.
                            float textureAspect = (float) textureWidth / targetWidth;
                            float shapeAspect = (float) textureHeight / targetHeight;
                            if (textureAspect > shapeAspect) {
                                float a = (float) textureWidth * targetHeight / (float) textureHeight;
                                bounds.offset((targetWidth - a) / 2.0F, 0.0F);
                                bounds.set(bounds.left, bounds.top, a + bounds.left, targetHeight + bounds.top);
                            } else {
                                float a = (float) textureHeight * targetWidth / (float) textureWidth;
                                bounds.offset(0.0F, (targetHeight - a) / 2.0F);
                                bounds.set(bounds.left, bounds.top, targetWidth + bounds.left, a + bounds.top);
                            }

                            // bounds has been changed in place to the scaled destination
                            // rectangle, so the caller sees the adjusted rectangle afterward.
                            canvas.drawBitmap(bitmap, new Rect(0, 0, textureWidth, textureHeight), bounds, p);
                        }
                    } else {
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        p.setShader(shader);
                        canvas.drawPath(p2, p);
                    }
                }
            }
        }

        p.recycle();
        p2.recycle();
    }

    /**
     * Returns the start and end points for a linear gradient across bounds. Angles above 360 or
     * below -360 are reduced, and negative angles get 360 added: -90 becomes 270, 450 becomes 90,
     * and -450 becomes 270. Exactly 0, 90, 180, 270 and 360 use fixed points along the edges,
     * which are then offset by the bounds origin. Other angles build points that are already
     * absolute and return early.
     */
    public PointF[] computeGradientEndpoints(EDPath path, RectF bounds, int angle, float[] positions) {
        PointF[] ptFromAngle = new PointF[2];
        if (angle > 360 || angle < -360) {
            angle %= 360;
        }

        if (angle < 0) {
            angle += 360;
        }

        // 90 runs top to bottom and 270 bottom to top along the left edge; 180 runs right to left,
        // and 0 or 360 left to right, along the top edge.
        if (angle == 90) {
            ptFromAngle[0] = new PointF(0.0F, 0.0F);
            ptFromAngle[1] = new PointF(0.0F, bounds.height());
        } else if (angle == 270) {
            ptFromAngle[0] = new PointF(0.0F, bounds.height());
            ptFromAngle[1] = new PointF(0.0F, 0.0F);
        } else if (angle != 0 && angle != 360) {
            if (angle == 180) {
                ptFromAngle[0] = new PointF(bounds.width(), 0.0F);
                ptFromAngle[1] = new PointF(0.0F, 0.0F);
            } else {
                // line through the center with the gradient slope; its points are already absolute
                float k = (float) Math.tan(Math.toRadians((double) angle));
                // The line is evaluated at the left and right edges. For bounds (0, 0, 100, 100)
                // at 45 degrees, k=1 and intercept=0, giving (0, 0) to (100, 100). At 80 degrees,
                // k is about 5.67, giving about (0, -233.6) to (100, 333.6), beyond the bounds.
                float centerx = bounds.centerX();
                float intercept = bounds.centerY() - centerx * k;
                float width = bounds.width();
                float startX;
                float startY;
                float endX;
                float endY;
                // Between 90 and 270 degrees the line is walked from the right edge to the left
                // edge, which flips the gradient direction.
                if (angle > 90 && angle < 270) {
                    // For 135 degrees on the same bounds, k=-1 and intercept=100, so the start is
                    // (100, 0) and the end is (0, 100).
                    startX = width + bounds.left;
                    startY = k * startX + intercept;
                    endX = bounds.left + 0.0F;
                    endY = k * endX + intercept;
                } else {
                    startX = bounds.left + 0.0F;
                    endX = bounds.left + width;
                    endY = k * endX + intercept;
                    startY = k * startX + intercept;
                }

                Vector<PointF> vecPointIntersect = null;
                if (path != null) {
                    EDPath linePath = EDPath.obtain();
                    linePath.moveTo(startX, startY);
                    linePath.lineTo(endX, endY);
                    vecPointIntersect = path.findIntersections(linePath);
                    linePath.recycle();
                }

                // With two or more crossings, the outermost points in x become the endpoints. With
                // more than two crossings, the scan keeps the point with the smallest x and the
                // one with the largest x. With fewer than two, the edge points above are used.
                if (vecPointIntersect != null && vecPointIntersect.size() > 1) {
                    ptFromAngle[0] = vecPointIntersect.firstElement();
                    ptFromAngle[1] = vecPointIntersect.lastElement();
                    if (vecPointIntersect.size() > 2) {
                        for (int i = 0; i < vecPointIntersect.size(); i++) {
                            if (ptFromAngle[0].x > vecPointIntersect.get(i).x) {
                                ptFromAngle[0] = vecPointIntersect.get(i);
                            }

                            if (ptFromAngle[1].x < vecPointIntersect.get(i).x) {
                                ptFromAngle[1] = vecPointIntersect.get(i);
                            }
                        }
                    }

                    // Keeps the direction the same as the edge points: for angles below 90 or
                    // above 270 the start must have the smaller x, and for angles from 90 to 270
                    // the larger x. The points are swapped otherwise.
                    boolean reverse = (90 > angle || angle > 270)
                        ? ptFromAngle[0].x > ptFromAngle[1].x
                        : ptFromAngle[0].x < ptFromAngle[1].x;
                    if (reverse) {
                        PointF t = ptFromAngle[0];
                        ptFromAngle[0] = ptFromAngle[1];
                        ptFromAngle[1] = t;
                    }
                } else {
                    ptFromAngle[0] = new PointF(startX, startY);
                    ptFromAngle[1] = new PointF(endX, endY);
                }

                return ptFromAngle;
            }
        } else {
            ptFromAngle[0] = new PointF(0.0F, 0.0F);
            ptFromAngle[1] = new PointF(bounds.width(), 0.0F);
        }

        ptFromAngle[0].offset(bounds.left, bounds.top);
        ptFromAngle[1].offset(bounds.left, bounds.top);
        return ptFromAngle;
    }

    /**
     * Sets the focus in percents of the bounds: 0 gives (100, 100), 1 gives (0, 100), 2 gives the
     * center (50, 50), 3 gives (100, 0) and 4 gives (0, 0). Any other value leaves the focus
     * unchanged.
     */
    public void setFocusPreset(int focus) {
        switch (focus) {
            case 0:
                focusX = 100;
                focusY = 100;
                break;
            case 1:
                focusX = 0;
                focusY = 100;
                break;
            case 2:
                focusX = 50;
                focusY = 50;
                break;
            case 3:
                focusX = 100;
                focusY = 0;
                break;
            case 4:
                focusX = 0;
                focusY = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Removes the file name of the current image from the active document's media name list. It
     * does nothing when no document is active, when the list is null, or when resId resolves to an
     * empty path.
     */
    public final void clearCachedImage() {
        EDDocument e = DocManager.getActiveDocument();
        if (e != null && e.getMediaNameList() != null) {
            String path = getResolvedPath();
            if (!TextUtils.isEmpty(path)) {
                e.getMediaNameList().remove(new File(path).getName());
            }
        }
    }

    /**
     * Returns an empty string when no document is active; otherwise whatever the document resolves
     * for resId, which may still be unset.
     */
    public final String getResolvedPath() {
        EDDocument d = DocManager.getActiveDocument();
        return d == null ? "" : d.resolveRelTarget(resId);
    }

    /**
     * Attributes on the current start tag are read first, because the type they set decides which
     * reader handles the body. The loop then walks events until the end tag named endName. Parse
     * errors are printed and stop parsing, leaving whatever was read so far.
     */
    public void parseFromXml(XmlPullParser xml, String endName) {
        try {
            for (int i = 0; i < xml.getAttributeCount(); ++i) {
                String type = xml.getAttributeName(i);
                switch (type) {
                    case "Style":
                        index = StringUtils.parseIntSafe(xml.getAttributeValue(i));
                        break;
                    case "Type":
                        this.type = PaintType.paintValue(xml.getAttributeValue(i));
                        break;
                }
            }

            // While the parser sits on the fill's own start tag, each reader is handed that tag's
            // name and reads up to its closing tag. needNext stays false, so if endName is that
            // same name, the loop condition then sees the end tag and stops.
            while (XmlPullParser.END_TAG != xml.getEventType() || !endName.equals(xml.getName())) {
                // the nested readers advance the parser themselves
                boolean needNext;
                if (XmlPullParser.START_TAG == xml.getEventType()) {
                    switch (type) {
                        case PT_SolidColor:
                            EDColor c = new EDColor();
                            c.readFromXml(xml, xml.getName());
                            // The solid color is inserted at the front, so it becomes the element
                            // 0 that the solid-fill code reads.
                            mColors.add(0, new EDPair(Float.valueOf(0.0f), c));
                            needNext = false;
                            break;
                        case PT_Linear:
                        case PT_Radial:
                        case PT_Rectangle:
                            parseGradientXml(xml, xml.getName());
                            needNext = false;
                            break;
                        case PT_Hatch:
                            parseGradientXml(xml, xml.getName());
                            needNext = false;
                            break;
                        case PT_Texture:
                            parseTextureXml(xml);
                            needNext = false;
                            break;
                        default:
                            needNext = true;
                            break;
                    }
                } else {
                    needNext = true;
                }

                if (needNext) {
                    xml.next();
                }
            }
        } catch (XmlPullParserException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads FocusX, FocusY and Direction from the current tag, then collects Stop, ForeColor and
     * BackColor children until the end tag named endName. Each Stop is handed to parseStopXml with
     * "Stop" as its end name, and the parser then moves past that end tag.
     */
    public final void parseGradientXml(XmlPullParser xml, String endName) {
        try {
            for (int i = 0; i < xml.getAttributeCount(); ++i) {
                if ("FocusX".equals(xml.getAttributeName(i))) {
                    focusX = StringUtils.parseIntSafe(xml.getAttributeValue(i));
                } else if ("FocusY".equals(xml.getAttributeName(i))) {
                    focusY = StringUtils.parseIntSafe(xml.getAttributeValue(i));
                } else if ("Direction".equals(xml.getAttributeName(i))) {
                    angle = StringUtils.parseIntSafe(xml.getAttributeValue(i));
                }
            }

            while (true) {
                if (xml.getEventType() == XmlPullParser.END_TAG && endName.equals(xml.getName())) {
                    break;
                }

                if ("Stop".equals(xml.getName())) {
                    parseStopXml(xml, xml.getName());
                } else if ("ForeColor".equals(xml.getName())) {
                    EDColor c = new EDColor();
                    // ForeColor is read by the color reader with its own tag name before being
                    // stored.
                    c.readFromXml(xml, xml.getName());
                    // ForeColor is inserted at the front and BackColor is appended, so ForeColor
                    // ends up at index 0 and BackColor at index 1.
                    mColors.add(0, new EDPair(Float.valueOf(0.0f), c));
                } else if ("BackColor".equals(xml.getName())) {
                    EDColor c = new EDColor();
                    c.readFromXml(xml, xml.getName());
                    mColors.add(new EDPair(Float.valueOf(1.0f), c));
                }

                xml.next();
            }
        } catch (XmlPullParserException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one stop. Offset is a percent attribute, so 50 becomes 0.5, and a missing Offset gives
     * 0. The color reader is handed the Stop name, and the loop relies on it advancing the parser
     * to that end tag.
     */
    public void parseStopXml(XmlPullParser xml, String endName) {
        try {
            while (xml.getEventType() != XmlPullParser.END_TAG || !endName.equals(xml.getName())) {
                boolean needNext;
                if (xml.getEventType() == XmlPullParser.START_TAG) {
                    float offset = 0.0f;

                    for (int i = 0; i < xml.getAttributeCount(); ++i) {
                        if ("Offset".equals(xml.getAttributeName(i))) {
                            offset = StringUtils.parseFloatSafe(xml.getAttributeValue(i));
                        }
                    }

                    EDColor c = new EDColor();
                    c.readFromXml(xml, xml.getName());
                    mColors.add(new EDPair(Float.valueOf(offset * 0.01f), c));
                    needNext = false;
                } else {
                    needNext = true;
                }

                if (needNext) {
                    xml.next();
                }
            }
        } catch (XmlPullParserException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opacity sets alpha and Predefine sets index. Scale takes an integer, or exactly "TRUE" or
     * "FALSE", and any other value leaves fitToShape unchanged. The loop then scans every event up
     * to this element's end tag, and the Res attribute of the last Data start tag becomes resId.
     */
    public final void parseTextureXml(XmlPullParser xml) {
        try {
            for (int i = 0; i < xml.getAttributeCount(); ++i) {
                String s = xml.getAttributeName(i);
                switch (s) {
                    case "Opacity":
                        alpha = StringUtils.parseIntSafe(xml.getAttributeValue(i));
                        break;
                    case "Predefine":
                        index = StringUtils.parseIntSafe(xml.getAttributeValue(i));
                        break;
                    case "Scale":
                        if (StringUtils.isInteger(xml.getAttributeValue(i))) {
                            fitToShape = StringUtils.parseIntSafe(xml.getAttributeValue(i));
                        } else if (xml.getAttributeValue(i).equals("FALSE")) {
                            fitToShape = 0;
                        } else if (xml.getAttributeValue(i).equals("TRUE")) {
                            fitToShape = 1;
                        }
                        break;
                }
            }

            String s = xml.getName();

            while (XmlPullParser.END_TAG != xml.getEventType() || !s.equals(xml.getName())) {
                if (XmlPullParser.START_TAG == xml.getEventType() && "Data".equals(xml.getName())) {
                    for (int i = 0; i < xml.getAttributeCount(); ++i) {
                        if ("Res".equals(xml.getAttributeName(i))) {
                            resId = xml.getAttributeValue(i);
                        }
                    }
                }

                xml.next();
            }
        } catch (XmlPullParserException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Always adds the fill node to the parent, so an empty fill is written as a node with no
     * attributes.
     */
    public void writeToXml(XmlNode parent, String fillName) {
        XmlNode fill = XmlNode.createNode(fillName);
        parent.addChild(fill);
        if (isNone()) {
            return;
        }

        switch (type) {
            case PT_SolidColor:
                fill.attrMap.put("Type", "Solid");

                if (mColors.size() > 0 && getFirstColor() != null) {
                    getFirstColor().writeToXml(fill, "");
                }

                clearCachedImage();
                break;
            case PT_Linear:
            case PT_Radial:
            case PT_Rectangle:
                if (type == PaintType.PT_Linear) {
                    fill.attrMap.put("Type", "Linear");
                    fill.attrMap.put("Direction", String.valueOf(angle));
                } else if (type == PaintType.PT_Radial) {
                    fill.attrMap.put("Type", "Radial");
                    fill.attrMap.put("FocusX", String.valueOf(focusX));
                    fill.attrMap.put("FocusY", String.valueOf(focusY));
                } else {
                    fill.attrMap.put("Type", "Rectangle");
                    fill.attrMap.put("FocusX", String.valueOf(focusX));
                    fill.attrMap.put("FocusY", String.valueOf(focusY));
                }

                Format fo = StringUtils.newEnglishDecimalFormat("#.00");

                for (int i = 0; i < mColors.size(); ++i) {
                    XmlNode node = XmlNode.createNode("Stop");
                    fill.addChild(node);
                    // Offsets are written as whole percents: 0.5 is formatted as ".50", parsed
                    // back to 0.5, multiplied to "50.0", and then cut at the decimal point to give
                    // "50".
                    String str = String.valueOf(StringUtils.parseFloatSafe(fo.format(mColors.get(i).getFirst())) * 100.0F);
                    int separatorposition = str.lastIndexOf(".");
                    if (separatorposition > 0) {
                        str = str.substring(0, separatorposition);
                    }

                    node.attrMap.put("Offset", str);
                    if (mColors.get(i).getSecond() != null) {
                        mColors.get(i).getSecond().writeToXml(node, "");
                    }
                }

                clearCachedImage();
                break;
            case PT_Hatch:
                fill.attrMap.put("Type", "Hatch");
                if (mColors.size() > 1) {
                    if (mColors.get(0).getSecond() != null) {
                        mColors.get(0).getSecond().writeToXml(fill, "ForeColor");
                    }

                    if (mColors.get(1).getSecond() != null) {
                        mColors.get(1).getSecond().writeToXml(fill, "BackColor");
                    }
                }

                fill.attrMap.put("Style", String.valueOf(index));
                clearCachedImage();
                break;
            case PT_Texture:
                fill.attrMap.put("Type", "Texture");
                fill.attrMap.put("Opacity", String.valueOf(alpha));
                fill.attrMap.put("Predefine", String.valueOf(index));
                fill.attrMap.put("Scale", String.valueOf(fitToShape));
                // A texture without a resolvable image keeps its attributes but gets no Data
                // child.
                String path = getResolvedPath();
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                DocManager.getActiveDocument().addMediaName(new File(path).getName());
                // The current resource id is read before nextResId advances it, so the Data node
                // and its Relationship share one id and the next texture written gets a new one.
                // The Relationship is added only when the document has a relations node.
                String id = "rId" + DocManager.getActiveDocument().getResID();
                XmlNode node = XmlNode.createNode("Data");
                fill.addChild(node);
                node.setStringAttribute("Res", id);
                XmlNode relationship;
                if (DocManager.getActiveDocument().getRelsNode() != null) {
                    relationship = XmlNode.createNode("Relationship");
                    DocManager.getActiveDocument().getRelsNode().addChild(relationship);
                    relationship.setStringAttribute("Id", id);
                    relationship.setStringAttribute("Target", "../media/" + new File(path).getName());
                }

                DocManager.getActiveDocument().nextResId();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a FillFormat from this fill and adds it to the document's fill table.
     * addFormatIfAbsent returns the index that is stored, which is also written into options when
     * given. An empty fill keeps the FillFormat's default fields.
     */
    public int saveToFormat(EDDocument doc, KWShapeFormat options) {
        FillFormat fill = new FillFormat();
        switch (type) {
            case PT_Linear:
            case PT_Radial:
            case PT_Rectangle:
                fill.setType(type.getStr());
                if (type == PaintType.PT_Linear) {
                    fill.setAngle(angle);
                } else if (type == PaintType.PT_Radial) {
                    fill.setFocusX(focusX);
                    fill.setFocusY(focusY);
                } else {
                    fill.setFocusX(focusX);
                    fill.setFocusY(focusY);
                }

                for (int i = 0; i < mColors.size(); i++) {
                    FillFormat.LinearStop stop = fill.new LinearStop();
                    // Fractions become whole percents by truncation: 0.755 is stored as 75, and
                    // loadFromFormat later reads it back as 0.75.
                    stop.setOffset((int) (mColors.get(i).getFirst() * 100.0F));
                    stop.setClrID(doc.getFormatManager().findOrAddColor(mColors.get(i).getSecond()));
                    fill.getStops().add(stop);
                }
                break;
            case PT_Hatch:
                fill.setType(type.getStr());
                fill.setHatchID(index);
                if (mColors.size() > 1) {
                    fill.setForeColorID(doc.getFormatManager().findOrAddColor(mColors.get(0).getSecond()));
                    fill.setBackColorID(doc.getFormatManager().findOrAddColor(mColors.get(1).getSecond()));
                }
                break;
            case PT_None:
                break;
            case PT_SolidColor:
                fill.setType(type.getStr());
                if (mColors.size() > 0) {
                    fill.setClrID(doc.getFormatManager().findOrAddColor(mColors.get(0).getSecond()));
                }
                break;
            case PT_Texture:
                fill.setType(type.getStr());
                fill.setAlpha(alpha);
                fill.setTextureID(index);
                if (fitToShape == 1) {
                    fill.setFitToShape(true);
                }

                fill.setFitToShapeFixed(fitToShapeFixed);
                String path = getResolvedPath();
                if (TextUtils.isEmpty(path)) {
                    break;
                }

                // Strips the prefix to recover the numeric relation key; "rId12" gives 12.
                int id = StringUtils.parseIntSafe(resId.replaceAll("rId", ""));
                File f;
                // The file named by the relation map is preferred. If it does not exist, the
                // resolved resId path is tried, and if neither exists no image id is set.
                if (doc.getFormatManager().getRelateMap().indexOfKey(id) >= 0) {
                    String mediaPath = doc.getFormatManager().getRelateMap().get(id);
                    f = new File(resolveDocPath(doc, mediaPath));
                    if (f.exists()) {
                        fill.setImageID(doc.addMediaResource(f.getName()));
                        break;
                    }
                }

                f = new File(resolveDocPath(doc, path));
                if (!f.exists()) {
                    break;
                }

                fill.setImageID(doc.addMediaResource(f.getName()));
        }

        SparseArray fmtList = doc.getFormatManager().getFillFormatMap();
        int index = doc.getFormatManager().addFormatIfAbsent(fmtList, fill);
        if (options != null) {
            options.setFillID(index);
        }

        return index;
    }

    /**
     * Does nothing for an empty path, when no document is active, or when the file does not exist.
     * Otherwise it registers the file name as a media resource and points resId at the returned
     * id.
     */
    public void setResFileName(String path) {
        EDDocument doc = DocManager.getActiveDocument();
        if (!TextUtils.isEmpty(path) && doc != null) {
            File f = new File(path);
            if (!f.exists()) {
                return;
            }

            resId = "rId" + doc.addMediaResource(f.getName());
        }
    }

    /**
     * TextPaint objects taken from a static pool, so that drawing calls do not create new paints.
     * pool stays null until initPool runs, so obtain and recycle fail before that.
     */
    public static class EPaint extends TextPaint {
        private static EDPool<EPaint> pool;
        boolean inUse;

        public static void initPool() {
            pool = PoolFactory.createPool(10, new EPaintFactory(), new EPaintValidator());
        }

        public static void shutdownPool() {
            pool.shutdown();
        }

        public static EPaint obtain() {
            // A null from the pool falls back to a new, unpooled instance; recycle still releases
            // that instance to the pool.
            EPaint p = pool.get();
            if (p == null) {
                p = new EPaint();
            }

            return p;
        }

        public boolean isInUse() {
            return inUse;
        }

        /**
         * reset clears the shader, color, style and shadow set by the drawing methods, so the next
         * obtain starts from defaults.
         */
        public void recycle() {
            reset();
            pool.release(this);
        }

        /**
         * Only clears the flag; nothing in this class sets it to true.
         */
        public void markUnused() {
            inUse = false;
        }
    }
}
