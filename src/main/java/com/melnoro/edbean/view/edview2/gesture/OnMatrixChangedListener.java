/*
 * Single callback that receives a RectF whenever the matrix changes.
 */
package com.melnoro.edbean.view.edview2.gesture;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
