/*
 * One shape entry of a slide page; EDSlidePage fills and reads its fields directly.
 */
package com.melnoro.edbean.edobject.slide;

import android.graphics.RectF;

class EDSlideData {
    boolean mToggler= false;
    int mId=0;
    int mToggleId=0;
    final RectF mOutline = new RectF();

    public EDSlideData() {
    }
}
