/*
 * Sets the underline colour field directly on the given TextPaint.
 */
package com.melnoro.edbean.edobject.text;

import android.text.TextPaint;

public abstract class TextPaintUtil {
    public static void setUnderlineColor(TextPaint paint, int color) {
        paint.underlineColor = color;
    }

}
