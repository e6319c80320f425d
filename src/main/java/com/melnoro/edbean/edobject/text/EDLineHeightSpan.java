/*
 * A line-height span that grows each line it covers to at least the set height and never shrinks
 * it.
 */
package com.melnoro.edbean.edobject.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class EDLineHeightSpan implements LineHeightSpan {
    private int lineHeight;

    public EDLineHeightSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override // android.text.style.LineHeightSpan
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        int originalHeight = fm.descent - fm.ascent;
        int targetHeight = Math.max(this.lineHeight, originalHeight);
        int currentHeight = fm.descent - fm.ascent;
        int heightDiff = targetHeight - currentHeight;
        // The extra height is split between the two sides. The floor half goes below and the rest
        // above, so ascent -10, descent 4 and a target of 20 give a difference of 6, descent 7 and
        // ascent -13.
        if (heightDiff > 0) {
            int removeTop = heightDiff / 2;
            fm.descent += removeTop;
            fm.ascent -= heightDiff - removeTop;
        } else {
            fm.ascent = Math.max(fm.ascent, fm.descent - originalHeight);
        }
        fm.top = fm.ascent;
        fm.bottom = fm.descent;
    }
}
