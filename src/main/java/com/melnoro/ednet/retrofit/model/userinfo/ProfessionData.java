package com.melnoro.ednet.retrofit.model.userinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One industry or profession tag of the list the user picks from.
 */
public class ProfessionData implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * 1 profession, 2 industry: the type the list was asked for.
     */
    @SerializedName("type")
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
