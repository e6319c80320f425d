/*
 * Holds a single recognition result string read from the JSON result key.
 */
package com.melnoro.ednet.retrofit.model.aigc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecognizeResultData implements Serializable {

    @SerializedName("result")
    public String result;
}
