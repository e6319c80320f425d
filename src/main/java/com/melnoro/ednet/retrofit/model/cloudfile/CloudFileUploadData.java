/*
 * Upload credentials and target details returned before sending a file. They cover the signature,
 * object path, scheme and host, access id, expiry, and the signatures for the thumbnail image.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudFileUploadData implements Serializable {


    @SerializedName(value = "query")
    public String query;    // 指定操作方法，如：s3/put

    /**
     * A String id, matching CloudFileInfoData.
     */
    @SerializedName(value = "id")
    public String fileCloudId;
    @SerializedName(value = "sign")
    public String sign;
    @SerializedName(value = "user_id")
    public int  userId;
    @SerializedName(value = "path")
    public String   path;   // oss的对象路径
    @SerializedName(value = "obj")
    public String   fileCloudPath;  // 文件的路径
    @SerializedName(value = "size")
    public int      size;
    @SerializedName(value = "encrypt")
    public int      encrypt;        // 0：不需要加密；1：需要加密
    @SerializedName(value = "img_up_sign")
    public String   imgUpSign;      // 上传图片的微服务提供的签名
    @SerializedName(value = "img")
    public String   img;            // 文件获取缩略图或预览图的路径
    @SerializedName(value = "img_down_sign")
    public String   imgDownSign;    // 获取图片下载凭证的微服务提供的签名
    @SerializedName(value = "obj_down_sign")
    public String   objDownSign;    // 获取文件下载凭证的签名
    @SerializedName(value = "oss_version_dir")
    public String   ossVersionDir;
    /**
     * Kept as a String here, while the info classes read down_exp as a number.
     */
    @SerializedName(value = "down_exp")
    public String downExp;   // 下载的有效时间
    @SerializedName(value = "scheme")
    public String scheme;
    @SerializedName(value = "host")
    public String host;
    @SerializedName(value = "exp")
    public int exp;
    @SerializedName(value = "access_id")
    public String accessId;

}
