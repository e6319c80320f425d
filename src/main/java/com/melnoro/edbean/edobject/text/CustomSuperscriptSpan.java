/*
 * Raises text by the same pixel height that CustomScriptSpan uses as its text size.
 */
package com.melnoro.edbean.edobject.text;

import android.text.TextPaint;

public class CustomSuperscriptSpan extends CustomScriptSpan {
    public CustomSuperscriptSpan(ScriptSpanValue v) {
        super(v);
    }

    @Override
    public void updateDrawState(TextPaint p) {
        super.updateDrawState(p);
        // Both hooks subtract this height, so layout and drawing agree. The cast truncates, so
        // 10.7 px lowers baselineShift by 10.
        p.baselineShift -= (int) (scriptSpanValue.textSize * scriptSpanValue.dpi * ScriptSpanValue.TextSizeRatio * p.density);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.baselineShift -= (int) (scriptSpanValue.textSize * scriptSpanValue.dpi * ScriptSpanValue.TextSizeRatio * p.density);
    }
}
