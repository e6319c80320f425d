/*
 * Builds mind file URLs on CLOUD_URL_FILE. getMindFileUrl adds the Uri-encoded user name and the
 * raw token only when userName is non-empty, with null counting as empty.
 */
package com.melnoro.ednet.api;

import android.net.Uri;
import android.text.TextUtils;

public class NetImportApi {

    public static String getMindFileUrl(int id, String userName, String token) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + id + "/mindfile" + (TextUtils.isEmpty(userName) ? "" : ("?u=" + Uri.encode(userName) + "&token=" + token));
    }

    public static String getMindFileConvertUrl(int id) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + id + "/mindfile/convert";
    }
}
