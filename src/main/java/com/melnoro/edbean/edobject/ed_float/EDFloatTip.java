/*
 * Holds a tooltip's title, content, position and box. getText returns only the content, and reset
 * returns every field to empty or zero for reuse.
 */
package com.melnoro.edbean.edobject.ed_float;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * tooltip辅助工具。
 * Tooltip info helper
 */

public class EDFloatTip {
    final RectF box;
    final PointF pos;

    String mContent;
    String mTitle;

    public EDFloatTip() {
        this.pos = new PointF();
        this.box = new RectF();
        this.mTitle = "";
        this.mContent = "";
    }

    public String getText() {
        return mContent;
    }

    public void reset() {
        this.mTitle = "";
        this.mContent = "";
        this.box.set(0, 0, 0, 0);
        this.pos.set(0, 0);
    }
}
