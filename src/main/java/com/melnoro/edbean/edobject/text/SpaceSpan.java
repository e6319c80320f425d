/*
 * Replaces the covered characters with a fixed run of spaces drawn in the span's paint, measuring
 * the width from the same string so layout and drawing agree.
 */
package com.melnoro.edbean.edobject.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class SpaceSpan extends ReplacementSpan {
    int size;
    String spaceString;

    public  SpaceSpan() {
        this(1);
    }

    public  SpaceSpan(int size) {
        super();
        this.size = size;
        buildSpaceString();
    }


    /**
     * Rebuilds the string from size, e.g. size 3 gives three spaces; size 0 or below gives an
     * empty string and zero width. Call it again whenever size changes.
     */
    public final void buildSpaceString(){
        spaceString = "";
        for (int i = 0; i < size; i++) {
            spaceString += " ";
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence,
                     int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // y is the baseline y of the line.
        canvas.drawText(spaceString, x, y,  paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence,
                       int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        return (int) paint.measureText(spaceString);
    }
}
