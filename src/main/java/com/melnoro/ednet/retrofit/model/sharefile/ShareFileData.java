/*
 * Read-only record of a shared file: its title, author, link parts (domain, url, uuid, obj, sign),
 * expiry, download permission, and counters for likes, dislikes, page views and reports. There are
 * no setters.
 */
package com.melnoro.ednet.retrofit.model.sharefile;

import java.io.Serializable;

public class ShareFileData implements Serializable {
    int allow_download;
    String author;
    int dislike;
    String domain;
    /**
     * An int here, while ShareSrcFileData keeps its exp as a String.
     */
    int exp;
    int id;
    int like;
    String obj;
    int pv;
    int report;
    String sign;
    String title;
    String updated_at;
    String url;
    String uuid;

    /**
     * Each getter returns its stored value unchanged. The ints are zero unless set.
     */
    public int getAllow_download() {
        return allow_download;
    }

    public String getAuthor() {
        return author;
    }

    public int getDislike() {
        return dislike;
    }

    public String getDomain() {
        return domain;
    }

    public int getExp() {
        return exp;
    }

    public int getId() {
        return id;
    }

    public int getLike() {
        return like;
    }


    public String getObj() {
        return obj;
    }

    public int getPv() {
        return pv;
    }

    public int getReport() {
        return report;
    }

    public String getSign() {
        return sign;
    }


    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }


}
