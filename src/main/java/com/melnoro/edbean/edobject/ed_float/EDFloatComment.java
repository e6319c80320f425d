package com.melnoro.edbean.edobject.ed_float;

import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDShape;

/**
 * {@link EDShape}的批注信息辅助工具。
 * Comment info helper of an {@link EDShape}
 */

class EDFloatComment {
    final RectF box;

    int mCount;

    EDShape mShape;

    public EDFloatComment() {
        this.box = new RectF();
        mCount = 0;
    }

    /**
     * Clears the count and the box but keeps mShape.
     */
    public void reset() {
        mCount = 0;
        box.set(0, 0, 0, 0);
    }
}
