/*
 * Read-only record of the source file behind a share: file id, folder, object and sign strings,
 * share type, status, download permission, expiry and timestamps. There are no setters.
 */
package com.melnoro.ednet.retrofit.model.sharefile;

import java.io.Serializable;

public class ShareSrcFileData implements Serializable {
    int allow_download;
    String created_at;
    /**
     * Kept as a String, unlike the int exp in ShareFileData and ShareSignData.
     */
    String exp;
    int file_id;
    String folder;
    String obj;
    int share_type;
    String sign;
    String status;
    String updated_at;

    public int getAllow_download() {
        return allow_download;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExp() {
        return exp;
    }

    public int getFile_id() {
        return file_id;
    }

    public String getFolder() {
        return folder;
    }

    public String getObj() {
        return obj;
    }

    public int getShare_type() {
        return share_type;
    }

    public String getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
