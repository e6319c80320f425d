/*
 * Holds a branch's line and numbering format (connector style, width, thickness, dash, arrow, line
 * and fill colours, number style, level, position and text) plus a shape style and a bit mask
 * recording which settings are set. Most setters also set or clear one bit in mStyleMask, and
 * readers test those bits with hasStyleFlag. saveToUndo appends chosen groups of fields to an
 * UndoItemData according to its mask. restoreFromUndo reads them back through shared cursor arrays
 * in the same order, so the two methods must change together.
 */
package com.melnoro.edbean.edobject;

import android.text.SpannableString;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDColor;

public class EDBranchFormat {
    private float branchArrowSize;
    private int branchArrowId;
    private int branchConnStyle;
    private int branchDash;
    private float branchThickness;
    private float branchWidth;
    private EDColor branchFillColor;
    private int numberPosition;
    private int displayNumberPosition;
    private int numberStyle;
    private int numberLevel;//分支数字层级信息
    /**
     * Bits set by the setters: 1 (set means the connector style is not valid), 2 shape style, 4
     * thickness, 8 arrow, 16 width, 32 colour, 64 fill colour, 128 dash.
     */
    private int mStyleMask;
    private EDColor branchColor;
    /**
     * May contain '|' characters, which getDisplayNumberStr and getPlainNumberStr handle
     * specially.
     */
    private String numberStr;
    private int mShapeStyle;
    /**
     * Set only by setDebugInfo; copyFrom, reset and the undo methods leave it out.
     */
    private String debugInfo = "";
    private int spacing;

    /**
     * Width, thickness, dash, arrow id, shape style, mask and spacing keep Java's zero defaults,
     * whereas reset sets width to 1.
     */
    public EDBranchFormat() {
        this.branchConnStyle = 0;
        this.branchArrowSize = 4.0F;
        this.branchColor = new EDColor();
        this.branchFillColor = new EDColor();
        this.numberStyle = 0;
        this.numberPosition = 0;
        this.displayNumberPosition = 0;
        this.numberLevel = 1;
        this.numberStr = "";
    }

    public void clearStyleFlags(int style) {
        this.mStyleMask &= ~style;
    }

    /**
     * An id above zero sets flag 8; zero or a negative id clears it.
     */
    public void setArrowId(int id) {
        this.branchArrowId = id;
        if (id > 0) {
            this.addStyleFlags(8);
        } else {
            this.clearStyleFlags(8);
        }

    }

    public void setArrowSize(float size) {
        this.branchArrowSize = size;
    }

    public void setColor(EDColor color) {
        this.branchColor = color;
        this.addStyleFlags(32);
    }

    public void setConnStyle(int connStyle) {
        this.setConnStyleFlagged(connStyle, true);
    }

    /**
     * The flag sense is inverted: isValid true clears flag 1 and false sets it, so setConnStyle(3)
     * leaves flag 1 clear.
     */
    public void setConnStyleFlagged(int connStyle, boolean isValid) {
        this.branchConnStyle = connStyle;
        if (isValid) {
            this.clearStyleFlags(1);
        } else {
            this.addStyleFlags(1);
        }

    }

    public void setDash(int dash) {
        this.branchDash = dash;
        this.addStyleFlags(128);
    }

    public void setFillColor(EDColor color) {
        this.branchFillColor = color;
        this.addStyleFlags(64);
    }

    public void setThickness(float thickness) {
        this.branchThickness = thickness;
        this.addStyleFlags(4);
    }

    /**
     * Unlike setThickness, this can store a value while clearing flag 4.
     */
    public void setThicknessFlagged(float thickness, boolean isValid) {
        this.branchThickness = thickness;
        if (isValid) {
            this.addStyleFlags(4);
        } else {
            this.clearStyleFlags(4);
        }

    }


    public void setWidth(float width) {
        this.branchWidth = width;
        this.addStyleFlags(16);
    }

    /**
     * Not clamped here; restoreFromUndo clamps it with clampPosition.
     */
    public void setDisplayNumberPosition(int displayNumberPosition) {
        this.displayNumberPosition = displayNumberPosition;
    }

    public void setNumberLevel(int numberLevel) {
        this.numberLevel = numberLevel;
    }

    public void setNumberPosition(int numberPosition) {
        // Values outside 0 to 2 become 0, e.g. 7 stores 0.
        this.numberPosition = EDBranchNumber.clampPosition(numberPosition);
    }

    public void setNumberStr(String numberStr) {
        this.numberStr = numberStr;
    }

    /**
     * Stored as given; setNumbering and restoreFromUndo clamp to 0 to 8.
     */
    public void setNumberStyle(int numberStyle) {
        this.numberStyle = numberStyle;
    }

    /**
     * Style and position are clamped, but the level is stored without a range check.
     */
    public void setNumbering(int style, int level, int position) {
        this.numberStyle = EDBranchNumber.clampStyle(style);
        this.numberLevel = level;
        this.setNumberPosition(position);
    }

    public void setShapeStyle(int style, boolean styleFlagValid) {
        this.mShapeStyle = style;
        if (styleFlagValid) {
            this.addStyleFlags(2);
        } else {
            this.clearStyleFlags(2);
        }

    }

    /**
     * Replaces every flag at once; the bubble and circle constructors use it to put back a saved
     * mask.
     */
    public void setStyleMask(int mask) {
        this.mStyleMask = mask;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    public int getSpacing() {
        return this.spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * The index arrays are one-element cursors that other objects restoring from the same data
     * also share, and each read advances them. Groups are read under the same mask tests and in
     * the same order as saveToUndo wrote them, so reordering any read misaligns every later value.
     */
    public void restoreFromUndo(UndoItemData data, int[] intIndex, int[] floatIndex, int[] stringIndex) {
        // The number group takes four ints and one string.
        if ((data.mMask & 32769) > 0) {
            this.numberStyle = EDBranchNumber.clampStyle(data.mIntData.get(intIndex[0]++));
            this.numberLevel = data.mIntData.get(intIndex[0]++);
            this.numberPosition = EDBranchNumber.clampPosition(data.mIntData.get(intIndex[0]++));
            this.displayNumberPosition = EDBranchNumber.clampPosition(data.mIntData.get(intIndex[0]++));
            this.numberStr = data.mStringData.elementAt(stringIndex[0]++).toString();
        }

        // The stored connector style passes through EDConst.normalizeCptType before it is kept.
        if ((data.mMask & 3145728) > 0) {
            this.branchConnStyle = EDConst.normalizeCptType(data.mIntData.get(intIndex[0]++));
        }

        // Three floats, two ints, then the line colour's and fill colour's int data, in exactly
        // this order.
        if ((data.mMask & 1048576) > 0) {
            this.branchWidth = data.mFloatData.get(floatIndex[0]++);
            this.branchThickness = data.mFloatData.get(floatIndex[0]++);
            this.branchArrowSize = data.mFloatData.get(floatIndex[0]++);
            this.branchDash = data.mIntData.get(intIndex[0]++);
            this.branchArrowId = data.mIntData.get(intIndex[0]++);
            this.branchColor.readFromVector(data.mIntData, intIndex);
            this.branchFillColor.readFromVector(data.mIntData, intIndex);
        }

        if ((data.mMask & 4) != 0) {
            this.mShapeStyle = data.mIntData.get(intIndex[0]++);
        }

        // Because 12 includes 4, any mask with bit 4 restores the shape style and then the style
        // mask, one int each.
        if ((data.mMask & 12) != 0) {
            this.mStyleMask = data.mIntData.get(intIndex[0]++);
        }

    }

    public void addStyleFlags(int addstyle) {
        this.mStyleMask |= addstyle;
    }

    /**
     * Colours are copied into this object's existing EDColor instances through copyFrom; spacing
     * and debugInfo are not copied.
     */
    public void copyFrom(EDBranchFormat src) {
        this.branchConnStyle = src.branchConnStyle;
        this.branchWidth = src.branchWidth;
        this.branchThickness = src.branchThickness;
        this.branchArrowSize = src.branchArrowSize;
        this.branchDash = src.branchDash;
        this.branchArrowId = src.branchArrowId;
        this.branchColor.copyFrom(src.branchColor);
        this.branchFillColor.copyFrom(src.branchFillColor);
        this.numberStyle = src.numberStyle;
        this.numberPosition = src.numberPosition;
        this.displayNumberPosition = src.displayNumberPosition;
        this.numberLevel = src.numberLevel;
        this.numberStr = src.numberStr;
        this.mShapeStyle = src.mShapeStyle;
        this.mStyleMask = src.mStyleMask;
    }

    /**
     * Writes the arrow size into arrowSize[0] and returns the id, so the array needs at least one
     * element.
     */
    public int readArrowId(float[] arrowSize) {
        arrowSize[0] = this.branchArrowSize;
        return this.branchArrowId;
    }

    /**
     * Fresh EDColor objects replace the old ones, so a reference taken earlier from getColor or
     * getFillColor no longer follows this format.
     */
    public void reset() {
        this.branchConnStyle = 0;
        this.branchWidth = 1.0F;
        this.branchThickness = 0.0F;
        this.branchArrowSize = 4.0F;
        this.branchDash = 0;
        this.branchArrowId = 0;
        this.branchColor = new EDColor();
        this.branchFillColor = new EDColor();
        // -254 is ~253, so this clears bits 1, 4, 8, 16, 32, 64 and 128 and keeps bit 2 and any
        // bit above 128; displayNumberPosition, shape style and spacing are untouched.
        this.mStyleMask &= -254;
        this.numberStyle = 0;
        this.numberLevel = 1;
        this.numberPosition = 0;
        this.numberStr = "";
    }

    /**
     * A null shape leaves this format unchanged; fill colour and numbering are not taken from the
     * source.
     */
    public void loadFromShape(EDMMShape temp) {
        if (temp != null) {
            this.setThickness(temp.getBranchFormat().getThickness());
            this.setDash(temp.getBranchFormat().getDash());
            float[] arrowSize = new float[]{0.0F};
            int arrowId = temp.getBranchFormat().readArrowId(arrowSize);
            this.setArrowSize(arrowSize[0]);
            this.setArrowId(arrowId);
            this.setColor(temp.getBranchFormat().getColor().clone());
            this.setWidth(temp.getBranchFormat().getWidth());
            this.setConnStyleFlagged(temp.getBranchFormat().getConnStyle(), !temp.getBranchFormat().hasStyleFlag(1));
            // The setters above have just set flags, and these two steps replace every bit in 253
            // with the source's, keeping only this format's bit 2 and bits above 128; e.g. own bit
            // 2 with source mask 5 gives 7.
            this.mStyleMask &= -254;
            this.mStyleMask |= 253 & temp.getBranchFormat().getStyleMask();
        }

    }

    public int getArrowId() {
        return this.branchArrowId;
    }

    public float getArrowSize() {
        return this.branchArrowSize;
    }

    public EDColor getColor() {
        return this.branchColor;
    }

    public int getConnStyle() {
        return this.branchConnStyle;
    }

    public int getDash() {
        return this.branchDash;
    }

    public EDColor getFillColor() {
        return this.branchFillColor;
    }

    public float getThickness() {
        return this.branchThickness;
    }



    public float getWidth() {
        return this.branchWidth;
    }

    public int getDisplayNumberPosition() {
        return this.displayNumberPosition;
    }

    public int getNumberPosition() {
        return this.numberPosition;
    }

    public int getShapeStyle() {
        return this.mShapeStyle;
    }

    public int getStyleMask() {
        return this.mStyleMask;
    }

    /**
     * Appends to the int, float and string lists in a fixed order that restoreFromUndo reads back
     * in the same sequence.
     */
    public void saveToUndo(UndoItemData data) {
        if ((data.mMask & 32769) > 0) {
            data.mIntData.add(this.numberStyle);
            data.mIntData.add(this.numberLevel);
            data.mIntData.add(this.numberPosition);
            data.mIntData.add(this.displayNumberPosition);
            // The text is wrapped in a SpannableString; restoreFromUndo turns it back into a
            // String with toString.
            data.mStringData.add(new SpannableString(this.numberStr));
        }

        if ((data.mMask & 3145728) > 0) {
            data.mIntData.add(this.branchConnStyle);
        }

        if ((data.mMask & 1048576) > 0) {
            data.mFloatData.add(this.branchWidth);
            data.mFloatData.add(this.branchThickness);
            data.mFloatData.add(this.branchArrowSize);
            data.mIntData.add(this.branchDash);
            data.mIntData.add(this.branchArrowId);
            this.branchColor.writeToVector(data.mIntData);
            this.branchFillColor.writeToVector(data.mIntData);
        }

        if ((data.mMask & 4) != 0) {
            data.mIntData.add(this.mShapeStyle);
        }

        // As in restoreFromUndo, mask bit 4 also satisfies this test, so both the shape style and
        // the mask are written.
        if ((data.mMask & 12) != 0) {
            data.mIntData.add(this.mStyleMask);
        }

    }


    /**
     * Any positive style counts; 0 (eNumS_None) or a negative value gives false.
     */
    public boolean hasNumberStyle() {
        return this.numberStyle > 0;
    }

    public boolean hasNumberStr() {
        return !TextUtils.isEmpty(this.numberStr);
    }

    public boolean hasStyleFlag(int flags) {
        return (flags & this.mStyleMask) != 0;
    }

    /**
     * A string that contains '|' and has at most four characters is shown as the fixed "|88|",
     * e.g. "|3|" gives "|88|", while the five-character "|123|" is returned unchanged.
     */
    public String getDisplayNumberStr() {
        return this.numberStr.contains("|") && this.numberStr.length() <= 4 ? "|88|" : this.numberStr;
    }

    public String getNumberStr() {
        return this.numberStr;
    }

    public int getNumberLevel() {
        return this.numberLevel;
    }

    /**
     * Removes every '|', e.g. "|12|" gives "12"; null or empty text gives "".
     */
    public String getPlainNumberStr(){
        if(TextUtils.isEmpty(this.numberStr)){
            return "";
        }
        String tempStr = this.numberStr;
        if(tempStr.contains("|")){
            tempStr = tempStr.replace("|","");
        }
        return tempStr;
    }

    public int getNumberStyle() {
        return this.numberStyle;
    }
}
