/*
 * Read-only snapshot of a user's storage figures (maximum, point-granted and used) plus the user
 * id and name.
 */
package com.melnoro.ednet.retrofit.model.task;

import java.io.Serializable;

public class GetPointData implements Serializable {

    /**
     * Storage values are longs, so large byte counts do not overflow an int.
     */
    long max_storage;
    long point_storage;
    long used_storage;
    int user_id;
    String user_name;

    public long getMax_storage() {
        return max_storage;
    }

    public long getPoint_storage() {
        return point_storage;
    }

    public long getUsed_storage() {
        return used_storage;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }
}
