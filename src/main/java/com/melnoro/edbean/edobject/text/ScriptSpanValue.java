/*
 * Captures one run's character formatting (size, colours, underline, strike-out and a combined
 * italic/bold style code) plus a dpi scale, taken either from an EDCharacter or from explicit
 * values.
 */
package com.melnoro.edbean.edobject.text;

import com.melnoro.edbean.edobject.geometry.UnitUtil;

public class ScriptSpanValue {
    float textSize;
    /**
     * The no-argument constructor keeps the current global scale; the other constructors overwrite
     * it with the dpi passed in.
     */
    float dpi = UnitUtil.getDpiScale();
    public static float TextSizeRatio = 0.6f;
    boolean isUnderline;
    boolean isStrikeOut;
    String foreColor;
    String backColor;
    /**
     * Style code: 0 plain, 1 italic, 2 bold, 3 italic and bold, set the same way by both value
     * constructors.
     */
    int style;

    public ScriptSpanValue() {
    }

    @Override
    public ScriptSpanValue clone() {
        ScriptSpanValue o = new ScriptSpanValue();
        o.textSize = this.textSize;
        o.foreColor = this.foreColor;
        o.backColor = this.backColor;
        o.isUnderline = this.isUnderline;
        o.isStrikeOut = this.isStrikeOut;
        o.style = this.style;
        o.dpi = this.dpi;
        return o;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public ScriptSpanValue(EDCharacter value, float dpi) {
        this.textSize = value.getFontSize();
        this.foreColor = value.getForeColor();
        this.backColor = value.getBkColor();
        this.isUnderline = value.isUnderline();
        this.isStrikeOut = value.isStrikeOut();
        if (value.isItalic() && value.isBold()) {
            style = 3;
        } else if (value.isItalic()) {
            style = 1;
        } else if (value.isBold()) {
            style = 2;
        } else {
            style = 0;
        }
        this.dpi = dpi;
    }

    public ScriptSpanValue(float textSize, boolean isItalic, boolean isBold, boolean isUnderline, boolean isStrikeOut, String foreColor, String backColor, float dpi) {
        this.textSize = textSize;
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.isUnderline = isUnderline;
        this.isStrikeOut = isStrikeOut;
        if (isItalic && isBold) {
            style = 3;
        } else if (isItalic) {
            style = 1;
        } else if (isBold) {
            style = 2;
        } else {
            style = 0;
        }
        this.dpi = dpi;
    }
}
