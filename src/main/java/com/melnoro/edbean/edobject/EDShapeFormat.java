/*
 * Holds the complete formatting of a shape: a fill paint, a line format, a shadow, a hand-drawn
 * style and an integer bit mask of format flags. The same parts move between three forms: XML
 * through readFromXml and writeToXml, the Kiwi format through loadFromKiwi and saveToKiwi, and
 * undo records through recordUndoItem and applyUndoItem, where the undo item's own mask picks
 * which parts are stored. Copies come from clone, duplicate or copyFrom, and release drops every
 * part.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;

import com.melnoro.edbean.edobject.Enum.PenCapStyle;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.kiwi.KWShapeFormat;
import com.melnoro.util.StringUtils;
import com.melnoro.edbean.edobject.geometry.EDColor;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDShapeFormat implements Cloneable{

    /**
     * Held weakly so a format does not keep the Android Context alive; getContext returns null
     * once the Context has been collected.
     */
    WeakReference<Context> context;
    /**
     * Flag bits tested by hasFormatFlag; getFmtMask and getQuickMask read this one field, and
     * setFmtMask and setQuickMask both overwrite it.
     */
    int mFmtMask = 0;
    EDShadow shadow;
    EDPaint fill;
    EDLineFormat line;
    EDHandDrawnStyle hdStyle;

    public EDShapeFormat(Context context) {
        this.context = new WeakReference<>(context);
        shadow = new EDShadow(context);
        fill = new EDPaint();
        line = new EDLineFormat(context);
        hdStyle = new EDHandDrawnStyle();
    }

    /**
     * Sets bits without touching the others, e.g. a mask of 0x4 becomes 0x6 after addMask(0x2).
     */
    public void addMask(int mask) {
        mFmtMask |= mask;
    }

    /**
     * Replaces the new instance's freshly built parts with clones of this format's parts, so the
     * copy shares no part objects with the source.
     */
    public EDShapeFormat duplicate() {
        EDShapeFormat f = new EDShapeFormat(getContext());
        f.mFmtMask = mFmtMask;
        f.fill = fill.clone();
        f.shadow = shadow.clone();
        f.line = line.clone();
        f.hdStyle = hdStyle.clone();
        return f;
    }

    /**
     * Copies values into the existing part objects rather than swapping references, so code
     * already holding this format's fill, line, shadow or style sees the new values.
     */
    public void copyFrom(EDShapeFormat format) {
        mFmtMask = format.mFmtMask;
        fill.copyFrom(format.fill);
        shadow.copyFrom(format.shadow);
        line.copyFrom(format.line);
        hdStyle.copyFrom(format.hdStyle);
    }

    /**
     * Resets the fill, then nulls every part and the context; after this the getters return null.
     */
    public void release() {
        if (fill != null) {
            fill.reset2();
            fill = null;
        }
        shadow = null;
        line = null;
        hdStyle = null;
        context = null;
    }

    @Override
    public EDShapeFormat clone() {
        EDShapeFormat fmt = new EDShapeFormat(getContext());
        fmt.mFmtMask = mFmtMask;
        fmt.fill.copyFrom(fill);
        fmt.shadow.copyFrom(shadow);
        fmt.line.copyFrom(line);
        fmt.hdStyle.copyFrom(hdStyle);
        return fmt;
    }

    public Context getContext() {
        return context.get();
    }

    public int getFmtMask() {
        return mFmtMask;
    }

    /**
     * Must consume data in exactly the order recordUndoItem wrote it: mask, fill, stroke,
     * hand-drawn style, stroke settings, shadow. nCurInt and nCurFloat are one-element arrays, so
     * the read positions advance across this method and the part readers it calls.
     */
    public void applyUndoItem(UndoItemData undoItem, int[] nCurInt, int[] nCurFloat) {
        // 0x780 covers the fill, line, stroke width and shadow bits
        if((undoItem.mMask & 0x780) > 0){
            mFmtMask = undoItem.mIntData.get(nCurInt[0]++);
        }
        if((undoItem.mMask & 0x80) > 0){
            fill.restoreFromUndo(undoItem, nCurInt, nCurFloat);
        }
        if((undoItem.mMask & 0x100) > 0){
            line.stroke.restoreFromUndo(undoItem, nCurInt, nCurFloat);
        }
        // Runs whatever the mask is, matching the unconditional save in recordUndoItem.
        hdStyle.restoreFromUndo(undoItem, nCurInt, nCurFloat);
        // Width, round, start size and end size come from the float list; cap, dash, start arrow
        // and end arrow from the int list, in this fixed interleaved order.
        if((undoItem.mMask & 0x200) > 0){
            line.strokeWidth = undoItem.mFloatData.get(nCurFloat[0]++);
            line.strokeRound = undoItem.mFloatData.get(nCurFloat[0]++);
            line.strokeCap = PenCapStyle.getCap(undoItem.mIntData.get(nCurInt[0]++));
            line.strokeDash.setDashID(undoItem.mIntData.get(nCurInt[0]++));
            line.strokeStartHead.setArrowID(undoItem.mIntData.get(nCurInt[0]++));
            line.strokeEndHead.setArrowID(undoItem.mIntData.get(nCurInt[0]++));
            line.strokeStartHead.setSize(undoItem.mFloatData.get(nCurFloat[0]++));
            line.strokeEndHead.setSize(undoItem.mFloatData.get(nCurFloat[0]++));
        }
        if((undoItem.mMask & 0x400) > 0){
            shadow.readFrom(undoItem.mIntData, undoItem.mFloatData, nCurInt, nCurFloat);
        }
    }

    public EDPaint getFill() {
        return fill;
    }

    public EDHandDrawnStyle getHdStyle() {
        return hdStyle;
    }

    public EDLineFormat getLine() {
        return line;
    }

    public EDShadow getShadow() {
        return shadow;
    }

    public int getQuickMask() {
        return mFmtMask;
    }

    /**
     * True if any bit of flag is set, e.g. flag 0x3 against mask 0x2 gives true.
     */
    public boolean hasFormatFlag(int flag) {
        return (flag & mFmtMask) != 0;
    }

    /**
     * Compares only fill and line; shadow, hand-drawn style and the mask are ignored.
     */
    public boolean isFillAndLineSame(EDShapeFormat rhs) {
        return fill.isSameContent(rhs.fill) && line.isSameAs(rhs.line);
    }

    /**
     * Expects the parser on the start tag of the format element: reads its QuickMask attribute,
     * then walks events until the end tag with the same name, handing each recognised child start
     * tag to the matching part parser.
     */
    public void readFromXml(XmlPullParser xr) {
        final String ATTR_QUICK_MASK = "QuickMask";
        final String ELEMENT_SHADOW = "Shadow";
        final String ELEMENT_FILL_FORMAT = "FillFormat";
        final String ELEMENT_LINE_FORMAT = "LineFormat";
        final String ELEMENT_HANDDRAWN = "HandDrawn";
        try {
            String tag = xr.getName();
            for (int i = 0; i < xr.getAttributeCount(); i++) {
                if (ATTR_QUICK_MASK.equals(xr.getAttributeName(i))) {
                    mFmtMask = StringUtils.parseIntSafe(xr.getAttributeValue(i));
                }
            }
            while (xr.getEventType() != XmlPullParser.END_TAG || !xr.getName().equals(tag)) {
                if (xr.getEventType() == XmlPullParser.START_TAG && xr.getName() != null) {
                    // Stays -1 for an unknown child element, so the second switch runs no parser
                    // and the loop moves on.
                    int fromShape = -1;
                    switch (xr.getName()) {
                        case ELEMENT_FILL_FORMAT:
                            fromShape = 0;
                            break;
                        case ELEMENT_LINE_FORMAT:
                            fromShape = 1;
                            break;
                        case ELEMENT_SHADOW:
                            fromShape = 2;
                            break;
                        case ELEMENT_HANDDRAWN:
                            fromShape = 3;
                            break;
                    }
                    switch (fromShape) {
                        case 0:
                            fill.parseFromXml(xr, xr.getName());
                            break;
                        case 1:
                            line.parseXml(xr);
                            break;
                        case 2:
                            shadow.parseXml(xr);
                            break;
                        case 3:
                            hdStyle.parseXml(xr);
                            break;
                    }
                }
                xr.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse or read error ends the walk; parts read before it keep their new values.
            e.printStackTrace();
        }
    }

    /**
     * Mask, fill, line and shadow are each taken only when the Kiwi field is present and nonzero;
     * otherwise the current value stays, so a zero ID means nothing stored for that part.
     */
    public void loadFromKiwi(EDDocument doc, KWShapeFormat format) {
        if (format._getQuickMask() != null && format.getQuickMask() != 0) {
            mFmtMask = (int)format.getQuickMask();
        }
        if (format._getFillID() != null && format.getFillID() != 0) {
            fill.loadFromFormat(doc, (int)format.getFillID(), true);
        }
        if (format._getLineID() != null && format.getLineID() != 0) {
            line.loadFromDocument(doc, (int)format.getLineID());
        }
        if (format._getShadowID() != null && format.getShadowID() != 0) {
            shadow.loadFromDocument(doc, (int)format.getShadowID());
        }
        // The hand-drawn style is read unconditionally.
        hdStyle.readFromKw(format.getHdStyle());
    }

    public void clearMask(int mask) {
        // E.g. a mask of 0x6 becomes 0x4 after clearMask(0x2).
        mFmtMask &= ~mask;
    }

    /**
     * Adds one ShapeFormat child to pnode carrying the mask as QuickMask, and each part writes its
     * own content under that child, the fill as FillFormat.
     */
    public void writeToXml(XmlNode pnode, Context context) {
        XmlNode fmtNode = XmlNode.createNode("ShapeFormat");
        pnode.addChild(fmtNode);
        fmtNode.attrMap.put("QuickMask", String.valueOf(getQuickMask()));
        fill.writeToXml(fmtNode, "FillFormat");
        line.toXmlNode(fmtNode);
        shadow.saveToXml(fmtNode);
        hdStyle.writeXml(fmtNode);
    }

    /**
     * A zero mask is not written, which loadFromKiwi reads back as leaving the mask unchanged;
     * shadow and hand-drawn style are skipped when isNone reports them empty.
     */
    public void saveToKiwi(EDDocument doc, KWShapeFormat format) {
        if (getFmtMask() != 0) {
            format.setQuickMask(getFmtMask());
        }
        fill.saveToFormat(doc, format);
        line.saveToDocument(doc, format);
        if (!shadow.isNone()) {
            shadow.saveToFormat(doc, format);
        }
        if (!hdStyle.isNone()) {
            hdStyle.applyToFormat(format);
        }
    }

    public void setFmtMask(int fmtMask) {
        mFmtMask = fmtMask;
    }

    /**
     * Stores the given object itself, so later changes to it show up in this format.
     */
    public void setShadow(EDShadow shadow) {
        this.shadow = shadow;
    }

    public void setQuickMask(int quickMask) {
        this.mFmtMask = quickMask;
    }

    /**
     * Appends to the undo item's int and float lists in the order applyUndoItem reads them back.
     * Example: with only bit 0x200 set it appends the mask int, whatever the hand-drawn style
     * saves, four ints (cap ordinal, dash ID, start and end arrow IDs) and four floats (width,
     * round, start and end head size).
     */
    public void recordUndoItem(UndoItemData undoItem) {
        // 0x780 covers the fill, line, stroke width and shadow bits
        if ((undoItem.mMask & 0x780) > 0) {
            undoItem.mIntData.add(mFmtMask);
        }
        if ((undoItem.mMask & 0x80) > 0) {
            fill.saveToUndo(undoItem);
        }

        if ((undoItem.mMask & 0x100) > 0) {
            line.stroke.saveToUndo(undoItem);
        }
        // Saved for every undo item regardless of mask.
        hdStyle.saveToUndo(undoItem);
        if ((undoItem.mMask & 0x200) > 0) {
            undoItem.mFloatData.add(line.strokeWidth);
            undoItem.mFloatData.add(line.strokeRound);
            // Stored as the enum ordinal; applyUndoItem turns it back into a cap with
            // PenCapStyle.getCap.
            undoItem.mIntData.add(line.strokeCap.ordinal());
            undoItem.mIntData.add(line.strokeDash.getDashID());
            undoItem.mIntData.add(line.strokeStartHead.getArrowID());
            undoItem.mIntData.add(line.strokeEndHead.getArrowID());
            undoItem.mFloatData.add(line.strokeStartHead.size);
            undoItem.mFloatData.add(line.strokeEndHead.size);
        }
        if ((undoItem.mMask & 0x400) > 0) {
            shadow.writeTo(undoItem.mIntData, undoItem.mFloatData);
        }
    }

    // Sets the theme colour index of every colour the format holds: fill stops, line stops and
    // the shadow colour (-1 leaves them plain colours).
    public void setThemeIndex(int index) {
        for (EDPair<Float, EDColor> stop : fill.getColors()) stop.getSecond().setClrIndex(index);
        for (EDPair<Float, EDColor> stop : line.getStroke().getColors()) stop.getSecond().setClrIndex(index);
        if (shadow.getColor() != null) shadow.getColor().setClrIndex(index);
    }
}
