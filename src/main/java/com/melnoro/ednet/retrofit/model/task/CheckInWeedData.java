/*
 * Holds an int array read from the JSON key "data" and exposes it as the week.
 */
package com.melnoro.ednet.retrofit.model.task;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckInWeedData implements Serializable {
    @SerializedName("data")
    int[] week;

    /**
     * Returns the array itself, so changes made by the caller alter this object.
     */
    public int[] getWeek() {
        return week;
    }
}
