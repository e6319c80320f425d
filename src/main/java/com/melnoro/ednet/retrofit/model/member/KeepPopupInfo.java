/*
 * Popup configuration holding timing fields, counters, a name and a list of Content entries. Each
 * entry describes one item with its size, picture, link, promo code, type and countdown. All
 * fields are package-private and are exposed only through getters.
 */
package com.melnoro.ednet.retrofit.model.member;

import java.io.Serializable;
import java.util.List;

public class KeepPopupInfo implements Serializable {

    List<Content> content;
    String created_at;
    /**
     * start_time and end_time are longs while created_at and updated_at are strings, so the two
     * pairs need different handling.
     */
    long end_time;
    int every_popup;
    String name;
    int open_times;
    long start_time;
    int status;
    String updated_at;

    /**
     * Content is a non-static inner class. Creating one with new needs an enclosing KeepPopupInfo,
     * and Java serialization of a Content also carries that outer instance.
     */
    public class Content implements Serializable {
        int countdown;
        int height;
        int num;
        String pic;
        String promo_code;
        String type;
        String url;
        int width;

        public int getCountdown() {
            return countdown;
        }

        public int getHeight() {
            return height;
        }

        public int getNum() {
            return num;
        }

        public String getPic() {
            return pic;
        }

        public String getPromoCode() {
            return promo_code;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }
    }

    public List<Content> getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getEvery_popup() {
        return every_popup;
    }

    public String getName() {
        return name;
    }

    public int getOpen_times() {
        return open_times;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
