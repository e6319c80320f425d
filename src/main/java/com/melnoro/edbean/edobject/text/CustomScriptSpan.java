/*
 * Applies size, colors, decorations and style from a ScriptSpanValue to the text under the span.
 */
package com.melnoro.edbean.edobject.text;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

import com.melnoro.edbean.edobject.ColorUtil;

public class CustomScriptSpan extends SuperscriptSpan {
    ScriptSpanValue scriptSpanValue;

    public CustomScriptSpan(ScriptSpanValue v) {
        super();
        scriptSpanValue = v;
    }

    public ScriptSpanValue getScriptSpanValue() {
        return scriptSpanValue;
    }

    /**
     * Overrides SuperscriptSpan without calling super, so no baseline shift happens here, and
     * measuring is left unchanged.
     */
    @Override
    public void updateDrawState(TextPaint p) {
        // Pixel size is textSize × TextSizeRatio × dpi × density. For example, textSize 12 with
        // dpi 1 and density 2 gives 24 × TextSizeRatio.
        p.setTextSize(scriptSpanValue.textSize * ScriptSpanValue.TextSizeRatio * scriptSpanValue.dpi * p.density);
        int color = ColorUtil.parseColorString(scriptSpanValue.foreColor);
        p.setColor(color);
        p.bgColor = ColorUtil.parseColorString(scriptSpanValue.backColor);
        p.setUnderlineText(scriptSpanValue.isUnderline);
        p.setStrikeThruText(scriptSpanValue.isStrikeOut);
        p.setTypeface(Typeface.defaultFromStyle(scriptSpanValue.style));

        // The underline-colour helper is called only on Android 10 (API 29) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TextPaintUtil.setUnderlineColor(p, color);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {

    }
}
