/*
 * Note page: count comes from its own key and nothing ties it to list.size(), so it may exceed the
 * list.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SuperNoteListData implements Serializable{

    @SerializedName("count")
    public int count;

    @SerializedName("list")
    public List<SuperNoteItemData> list;

    public int getCount() {
        return count;
    }

    public List<SuperNoteItemData> getList() {
        return list;
    }
}
