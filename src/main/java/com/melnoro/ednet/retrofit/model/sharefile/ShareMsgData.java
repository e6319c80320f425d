/*
 * Holds a single link string, returned as is and possibly null.
 */
package com.melnoro.ednet.retrofit.model.sharefile;

import java.io.Serializable;

public class ShareMsgData implements Serializable {

    String link;

    public String getLink() {
        return link;
    }
}
