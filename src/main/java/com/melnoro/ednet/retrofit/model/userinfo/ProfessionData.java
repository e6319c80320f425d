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

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
