/*
 * Holds OCR output read from the words_result key, one OcrItem per entry, each carrying its text
 * under words.
 */
package com.melnoro.ednet.retrofit.model.aigc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecognizeOcrData implements Serializable {

    @SerializedName("words_result")
    public List<OcrItem> words_result;

    public class OcrItem implements Serializable {
        @SerializedName("words")
        public String words;
    }
}
