/*
 * Holds a task info text and the rectangle it occupies; reset empties both so the holder can be
 * reused.
 */
package com.melnoro.edbean.edobject.ed_float;

import android.graphics.RectF;

/**
 * Task信息辅助工具。
 * Task info helper
 */

class EDFloatTaskInfo {
    final RectF box;

    String mInfoStr;

    public EDFloatTaskInfo() {
        this.box = new RectF();
        this.mInfoStr = "";
    }

    public void reset() {
        this.box.set(0, 0, 0, 0);
        this.mInfoStr = "";
    }
}
