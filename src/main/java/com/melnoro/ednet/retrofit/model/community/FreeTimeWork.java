/*
 * Pairs a cap, max, with the list of used work items.
 */
package com.melnoro.ednet.retrofit.model.community;

import java.io.Serializable;
import java.util.List;

public class FreeTimeWork implements Serializable {
    public int max;
    public List<UseWorkItem> use;

    public class UseWorkItem implements Serializable {
        int workId;
        String lang;
    }

    /**
     * The limit is reached when use.size() >= max, e.g. max 3 with three items.
     */
    public boolean isLimit() {
        return use.size() >= max;
    }
}
