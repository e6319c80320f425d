/*
 * Holds one profile string read from the "profile" key; with no setter, it is filled only by
 * deserialization or stays null.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebUserConfig implements Serializable {

    @SerializedName(value = "profile")
    String profile;

    public String getProfile() {
        return profile;
    }
}
