/*
 * Single callback that receives a view and the x and y of a long press.
 */
package com.melnoro.edbean.view.edview2.gesture;

import android.view.View;

public interface OnLongPressListener {
    public abstract void onLongPress(View v, float x, float y);
}
