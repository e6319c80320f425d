/*
 * Draws exactly like CustomScriptSpan, with no baseline shift and no change when measuring, so
 * only its type differs.
 */
package com.melnoro.edbean.edobject.text;

import android.text.TextPaint;

public class CustomSubscriptSpan extends CustomScriptSpan {
    public CustomSubscriptSpan(ScriptSpanValue v) {
        super(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
    }

    @Override
    public void updateMeasureState(TextPaint p) {

    }

}
