/*
 * Holds one shadow setting (mode, offset, colour, blur, angle and scale) and converts it between
 * flat int and float vectors, XML attributes with a Color child, and the document's shared
 * ShadowFormat table. validMode maps any mode outside SM_NONE..SM_PERSPECTIVE to SM_NONE when
 * reading vectors, parsing the Mode attribute, cloning and loading from a document. A shadow in
 * SM_NONE writes only its mode to vectors and nothing to XML or the format table. The Context is
 * held weakly, so getContext can return null once it is collected.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.format.ShadowFormat;
import com.melnoro.edbean.kiwi.KWShapeFormat;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDShadow implements Cloneable {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShadowMode {
    }

    public static final int SM_NONE = 0;
    public static final int SM_OUTER = 1;
    public static final int SM_INNER = 2;
    public static final int SM_PERSPECTIVE = 3;

    /**
     * Range check against the four constants: 2 stays 2, while -1 or 7 both become SM_NONE (0).
     */
    public static int validMode(int mode) {

        if (mode < SM_NONE || mode > SM_PERSPECTIVE) {
            return SM_NONE;
        }
        return mode;
    }

    PointF offset;
    EDColor color;
    float blur;
    int angle;
    int scale;
    int mode = SM_NONE;
    /**
     * Weak so that a shadow does not keep the Context alive; clone passes on whatever getContext
     * returns, null included.
     */
    private WeakReference<Context> context;

    public EDShadow(Context context) {
        this.context = new WeakReference<Context>(context);
        offset = new PointF();
        color = new EDColor();
    }

    /**
     * Appends mode to dwVector; for any other mode it then appends scale and angle to dwVector,
     * blur and offset x, y to fVector, and the colour's ints to dwVector. readFrom consumes
     * entries in exactly this order.
     */
    public void writeTo(Vector dwVector, Vector fVector) {
        dwVector.add(mode);
        if (mode == SM_NONE) return;
        dwVector.add(scale);
        dwVector.add(angle);
        fVector.add(blur);
        fVector.add(offset.x);
        fVector.add(offset.y);
        color.writeToVector(dwVector);
    }

    /**
     * Copies the fields without validating mode, copies the offset into the existing point, and
     * gives this shadow a cloned colour object.
     */
    public void copyFrom(EDShadow other) {
        mode = other.mode;
        offset.set(other.offset);
        scale = other.scale;
        angle = other.angle;
        blur = other.blur;
        color = other.color.clone();
    }

    @Override
    public EDShadow clone() {
        // Unlike copyFrom, this validates mode and copies the colour into the new shadow's own
        // EDColor.
        EDShadow clone = new EDShadow(getContext());
        clone.mode = validMode(mode);
        clone.scale = scale;
        clone.angle = angle;
        clone.blur = blur;

        clone.color.copyFrom(color);
        clone.offset.set(offset);
        return clone;
    }

    public Context getContext() {
        return context.get();
    }

    /**
     * The cursors are one-element arrays so the caller sees how far reading advanced; for SM_NONE
     * only one int is consumed, matching writeTo. The casts unbox, so the vectors must hold an
     * Integer or a Float at each position read.
     */
    public void readFrom(Vector dwVector, Vector fVector, int[] dwCursor, int[] fCursor) {
        int m = validMode((int) dwVector.get(dwCursor[0]++));
        mode = m;
        if (mode == SM_NONE)
            return;

        scale = (int) dwVector.get(dwCursor[0]++);
        angle = (int) dwVector.get(dwCursor[0]++);
        blur = (float) fVector.get(fCursor[0]++);

        offset.x = (float) fVector.get(fCursor[0]++);
        offset.y = (float) fVector.get(fCursor[0]++);
        color.readFromVector(dwVector, dwCursor);
    }

    /**
     * Returns the colour's alpha, the value that setColorIndex writes.
     */
    public int getColorValue() {
        return color.getAlpha();
    }

    public int getAngle() {

        return angle;
    }

    public float getBlur() {
        return blur;
    }

    public EDColor getColor() {
        return color;
    }

    public int getMode() {
        return mode;
    }

    public PointF getOffset() {
        return offset;
    }

    public int getScale() {
        return scale;
    }

    public boolean isNone() {
        return mode == SM_NONE;
    }

    /**
     * Reads the attributes of the current start tag, then advances event by event to the end tag
     * of the same name, reading a Color child into the colour. Parser and IO errors are printed
     * and stop reading, leaving whatever fields were already set.
     */
    public void parseXml(XmlPullParser pullParser) {
        try {
            String name = pullParser.getName();

            for (int i = 0; i < pullParser.getAttributeCount(); i++) {
                String attrName = pullParser.getAttributeName(i);
                int attrCode = -1;
                // Names map to codes first and codes to fields second; unknown attributes keep -1
                // and are ignored. Angle is parsed as a float and rounded, so "44.6" becomes 45.
                switch (attrName) {
                    case "Scale":
                        attrCode = 0;
                        break;
                    case "Mode":
                        attrCode = 1;
                        break;
                    case "OffsetY":
                        attrCode = 3;
                        break;
                    case "OffsetX":
                        attrCode = 4;
                        break;
                    case "Angle":
                        attrCode = 5;
                        break;
                    case "Blur":
                        attrCode = 2;
                        break;
                }
                switch (attrCode)
                {
                    case 0:
                        scale = Integer.parseInt(pullParser.getAttributeValue(i));
                        break;
                    case 1:
                        mode = validMode(Integer.parseInt(pullParser.getAttributeValue(i)));
                        break;
                    case 3:
                        offset.y = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                        break;
                    case 4:
                        offset.x = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                        break;
                    case 5:
                        angle = Math.round(StringUtils.parseFloatSafe(pullParser.getAttributeValue(i)));
                        break;
                    case 2:
                        blur = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                        break;
                }
            }

            // Starts from the current event, the opening tag itself, and stops at an end tag whose
            // name equals the opening one.
            int eventType = pullParser.getEventType();
            while (!(eventType == XmlPullParser.END_TAG && pullParser.getName().equals(name)))
            {
                if (eventType == XmlPullParser.START_TAG && pullParser.getName() != null)
                {
                    String tagName = pullParser.getName();
                    int index = -1;
                    switch (tagName)
                    {
                        case "Color": index = 0; break;
                    }
                    switch (index)
                    {
                        case 0:
                            color.readFromXml(pullParser, "Color");
                            break;
                    }
                }
                eventType = pullParser.next();
            }
        }catch (XmlPullParserException | IOException e) {e.printStackTrace();}
    }

    /**
     * Copies the shared format stored under baseSdwId; an absent key leaves this shadow unchanged.
     * The colour field is assigned the object that getColor returns for the format's colour id.
     */
    public void loadFromDocument(EDDocument document, int baseSdwId) {
        if (document.getFormatManager().getShadowFormatMap().indexOfKey(baseSdwId) < 0) {
            return;
        }

        ShadowFormat baseShadow = (ShadowFormat) document.getFormatManager().getShadowFormatMap().get(baseSdwId);
        mode = validMode(baseShadow.getMode());
        scale = baseShadow.getScale();
        offset.x = baseShadow.getOfstX();
        offset.y = baseShadow.getOfstY();
        angle = baseShadow.getAngle();
        blur = baseShadow.getBlur();
        color = document.getFormatManager().getColor((int) baseShadow.getClrID());
    }

    /**
     * Adds a Shadow child carrying Mode, Scale, OffsetX, OffsetY, Angle and Blur attributes plus
     * the colour; a none shadow adds nothing.
     */
    public void saveToXml(XmlNode parent) {
        if (isNone()) return;
        XmlNode shadow = XmlNode.createNode("Shadow");
        parent.addChild(shadow);

        shadow.attrMap.put("Mode", String.valueOf(mode));
        if (mode == SM_NONE) return;
        shadow.attrMap.put("Scale", String.valueOf(scale));
        shadow.attrMap.put("OffsetX", String.valueOf(offset.x));
        shadow.attrMap.put("OffsetY", String.valueOf(offset.y));
        shadow.attrMap.put("Angle", String.valueOf(angle));
        shadow.attrMap.put("Blur", String.valueOf(blur));

        color.writeToXml(shadow, "");
    }

    /**
     * Registers this shadow in the document's shadow table and returns the id from
     * addFormatIfAbsent, or -1 for none; offsets and blur are cast to int, so a blur of 4.9 is
     * stored as 4. When shapeFmt is given, its shadow id is set to the returned id.
     */
    public int saveToFormat(EDDocument pDoc, KWShapeFormat shapeFmt) {
        if (isNone())
            return -1;
        ShadowFormat sdwFromat = new ShadowFormat();
        sdwFromat.setMode(mode);
        sdwFromat.setScale(scale);
        sdwFromat.setOfstX((int) offset.x);
        sdwFromat.setOfstY((int) offset.y);
        sdwFromat.setAngle(angle);
        sdwFromat.setBlur((int) blur);
        sdwFromat.setClrID(pDoc.getFormatManager().findOrAddColor(color));

        SparseArray sdwArray = pDoc.getFormatManager().getShadowFormatMap();
        int ret = pDoc.getFormatManager().addFormatIfAbsent(sdwArray, sdwFromat);

        if (shapeFmt != null) {
            shapeFmt.setShadowID(ret);
        }

        return ret;
    }

    /**
     * Sets only the colour's alpha, which getColorValue reads back.
     */
    public void setColorIndex(int alpha) {
        color.setAlpha(alpha);
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    /**
     * Keeps the given colour object itself, whereas setColorFrom copies its values into the
     * current one.
     */
    public void setColor(EDColor clr) {
        color = clr;
    }

    public void setColorFrom(EDColor clr) {
        color.setFromColor(clr);
    }

    /**
     * Stored as given; validMode is applied only on reading, parsing, cloning and loading.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps the given point object itself, so later changes to that point show through here.
     */
    public void setOffset(PointF val) {
        offset = val;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
