/*
 * Orders points by ascending x and ignores y, so points with equal x compare as equal and keep
 * their order under a stable sort.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;

import java.util.Comparator;

class PointAscendingXComparator implements Comparator<PointF> {
    public PointAscendingXComparator() {
    }

    @Override
    public int compare(PointF a, PointF b) {
        if (a.x < b.x) {
            return -1;
        } else if (a.x > b.x) {
            return 1;
        } else {
            return 0;
        }
    }
}
