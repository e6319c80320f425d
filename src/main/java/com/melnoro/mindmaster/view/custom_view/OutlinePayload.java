/*
 * Holds an int bit mask of flags plus values keyed by flag; merge ORs another payload's flags into
 * this one and copies its values, replacing any already stored under the same key.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.util.SparseArray;

public class OutlinePayload {
    private int flag;
    private final SparseArray<Object> dataContainer = new SparseArray<>();

    public OutlinePayload(int flag) {
        this.flag = flag;
    }

    public OutlinePayload(int flag, Object data) {
        this.flag = flag;
        this.dataContainer.put(flag, data);
    }

    public void merge(OutlinePayload payload) {
        this.flag |= payload.flag;
        for (int i = 0; i < payload.dataContainer.size(); i++) {
            int key = payload.dataContainer.keyAt(i);
            this.dataContainer.put(key, payload.dataContainer.get(key));
        }
    }

    public Object getValue(int flag) {
        return dataContainer.get(flag);
    }

    public boolean hasFlag(int flag) {
        // Requires all bits of the argument, so with a mask of 0b01, hasFlag(0b11) is false.
        return (this.flag & flag) == flag;
    }
}
