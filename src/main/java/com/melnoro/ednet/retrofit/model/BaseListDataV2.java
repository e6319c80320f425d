/*
 * Gson model for a list body: list holds the returned items and count an integer sent alongside
 * them under "count".
 */
package com.melnoro.ednet.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 列表基础对象V2
 */

public class BaseListDataV2<ListDataItem> implements Serializable {
    @SerializedName("count")
    public int count;
    @SerializedName("list")
    public List<ListDataItem> list;   //具体数据

}
