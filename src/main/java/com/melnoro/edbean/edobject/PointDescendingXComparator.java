/*
 * Returns 1 when a lies left of b, so larger x sorts first. The y value is never compared, so
 * equal x gives 0.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * Orders points by descending x, the reverse of PointAscendingXComparator.
 */
class PointDescendingXComparator implements Comparator<PointF> {
    public PointDescendingXComparator() {
    }

    @Override
    public int compare(PointF a, PointF b) {
        if (a.x < b.x) {
            return 1;
        } else if (a.x > b.x) {
            return -1;
        } else {
            return 0;
        }
    }
}
