/*
 * A metric-affecting span that swaps in a given Typeface for both measuring and drawing, and fakes
 * any bold or italic the paint already had but the new typeface lacks.
 */
package com.melnoro.edbean.edobject.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class EDTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;
    public final String fontFamily;

    public EDTypefaceSpan(Typeface typeface, String name) {
        this.typeface = typeface;
        this.fontFamily = name;
    }

    /**
     * E.g. a paint typeface with BOLD_ITALIC (3) and a new BOLD typeface (1) give fake = 3 & ~1 =
     * 2, so only italic is simulated by skewing; a null old typeface counts as style 0 and nothing
     * is faked.
     */
    public final void applyTypeface(Paint paint) {
        Typeface old = paint.getTypeface();
        int oldStyle = old != null ? old.getStyle() : 0;
        // Styles the paint had that the new typeface lacks are simulated
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        // 设置字体
        paint.setTypeface(typeface);
    }

    /**
     * Drawing and measuring both call applyTypeface, so the width used for layout matches the
     * glyphs drawn.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }
}
