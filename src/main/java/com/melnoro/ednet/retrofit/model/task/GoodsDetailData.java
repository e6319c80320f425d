/*
 * Read-only description of an exchangeable item: its id, name, image, extra text, points needed, a
 * cooldown in seconds and whether it can be exchanged.
 */
package com.melnoro.ednet.retrofit.model.task;

import java.io.Serializable;

public class GoodsDetailData implements Serializable {
    int cold_second;
    boolean can_exchange;
    String extra;
    int id;
    String img_url;
    String name;
    int need_point;

    public int getCold_second() {
        return cold_second;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public int getNeed_point() {
        return need_point;
    }

    /**
     * Uses the is prefix because the field is a boolean. It is false unless set.
     */
    public boolean isCan_exchange() {
        return can_exchange;
    }
}
