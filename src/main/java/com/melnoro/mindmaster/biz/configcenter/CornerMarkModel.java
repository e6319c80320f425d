/*
 * A serializable bean that Gson maps from the JSON keys end, icon and start into two long values
 * and one string. Its accessors do nothing but get and set those fields.
 */
package com.melnoro.mindmaster.biz.configcenter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CornerMarkModel implements Serializable {

    @SerializedName("end")
    private long end;
    @SerializedName("icon")
    private String icon;
    @SerializedName("start")
    private long start;

    public long getEnd() {
        return end;
    }

    public String getIcon() {
        return icon;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
