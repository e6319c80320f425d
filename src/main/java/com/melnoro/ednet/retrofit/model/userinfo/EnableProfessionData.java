/*
 * Serializable reply read from enable_add and file_cnt; false and 0 remain when parsing leaves
 * them unset.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnableProfessionData implements Serializable {
    @SerializedName("enable_add")
    public boolean enable_add = false; // 是否可添加
    @SerializedName("file_cnt")
    public int file_cnt = 0;  // 已保存文件数
}
