/*
 * Per-object metadata like AwsCloudFileInfoData, but with a String id and int size and expiry. It
 * is the info type that CloudFileData, RecentFileData and CloudFileRecyclebinData embed.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudFileInfoData implements Serializable {
    /**
     * Kept as a String, so a numeric JSON id is read as its text form.
     */
    @SerializedName(value = "id")
    public String fileCloudId;

    @SerializedName(value = "user_id")
    public int  userId;
    @SerializedName(value = "obj")
    public String   fileCloudPath;  // 文件的路径
    public String   obj_down_sign;  // 获取文件下载凭证的签名
    /**
     * An int, so this class cannot represent sizes above Integer.MAX_VALUE.
     */
    @SerializedName(value = "size")
    public int      fileCloudSize;
    public int      encrypt;        // 0：不需要加密；1：需要加密
    @SerializedName(value = "img")
    public String   img;            // 文件获取缩略图或预览图的路径
    @SerializedName(value = "img_down_sign")
    public String   imgDownSign;    // 获取图片下载凭证的微服务提供的签名
    @SerializedName(value = "down_exp")
    public int      downExp;        // 下载凭证有效期至的时间戳
    @SerializedName(value = "recycle_id")
    public int      recycleId;      // 如果存在 id，则表明该文件已经进了回收站，值代表进了回收站的时间戳
    /**
     * Leaves out fileCloudSize. The nested toString of RecentFileData prints this text.
     */
    @Override
    public String toString() {
        return "CloudFileInfoData{" +
                "fileCloudId='" + fileCloudId + '\'' +
                ", userId=" + userId +
                ", fileCloudPath='" + fileCloudPath + '\'' +
                ", obj_down_sign='" + obj_down_sign + '\'' +
                ", encrypt=" + encrypt +
                ", img='" + img + '\'' +
                ", imgDownSign='" + imgDownSign + '\'' +
                ", downExp=" + downExp +
                ", recycleId=" + recycleId +
                '}';
    }
}
