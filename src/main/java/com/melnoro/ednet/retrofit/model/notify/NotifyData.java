/*
 * Holds a page of notifications together with a total count and an unread count, all set and read
 * through plain accessors.
 */
package com.melnoro.ednet.retrofit.model.notify;

import java.io.Serializable;
import java.util.List;

public class NotifyData implements Serializable {

    int count;
    /**
     * getNotify returns this same list reference, which stays null until a list is set or filled
     * in.
     */
    List<NotifyItemData> notify;
    int unread;

    public int getCount() {
        return count;
    }

    public List<NotifyItemData> getNotify() {
        return notify;
    }

    public int getUnread() {
        return unread;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNotify(List<NotifyItemData> notify) {
        this.notify = notify;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
