/*
 * Groups a slide page's shape entries with its pin point and a two-slot width/height array, all in
 * final fields.
 */
package com.melnoro.edbean.edobject.slide;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

class EDSlideDataCollection {
    private final List<EDSlideData> mDatas = new ArrayList<>();
    private final PointF mPagePin = new PointF();
    private final int[] mPageSize = new int[2];

    public EDSlideDataCollection() {
    }

    /**
     * Returns the live raw list, so callers append in place and cast reads to EDSlideData.
     */
    public List getDatas() {
        return mDatas;
    }

    public PointF getPagePin() {
        return mPagePin;
    }

    public int[] getPageSize() {
        return mPageSize;
    }
}
