/*
 * Read-only entry of a points history: id, user, value, a second point figure, description, remark
 * and creation time.
 */
package com.melnoro.ednet.retrofit.model.task;

import java.io.Serializable;

public class PointDetailData implements Serializable {
    int ai_point;
    String created_at;
    String description;
    int id;
    String remark;
    int user_id;
    int value;

    public int getAi_point() {
        return ai_point;
    }

    /**
     * Returns created_at, although the accessor name drops the "d".
     */
    public String getCreate_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getValue() {
        return value;
    }

}
