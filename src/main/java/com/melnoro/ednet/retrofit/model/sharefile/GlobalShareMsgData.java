/*
 * Holds the two location fields of a shared message and picks one of them as the URL.
 */
package com.melnoro.ednet.retrofit.model.sharefile;

import android.text.TextUtils;

import java.io.Serializable;

public class GlobalShareMsgData implements Serializable {

    String link;
    String url;

    public String getUrl() {
        // Uses link unless it is null or zero length, in which case url is returned, and that may
        // itself be null.
        return TextUtils.isEmpty(link) ? url : link;
    }
}
