/*
 * Holds a single point total, exposed read-only.
 */
package com.melnoro.ednet.retrofit.model.task;

import java.io.Serializable;

public class AllPointData implements Serializable {
    int point;

    public int getPoint() {
        return point;
    }
}
