/*
 * Upload body on BaseRequest carrying device, action and callback fields plus free-form
 * actionParam and extras maps. genMagicCode signs some of these fields and leaves storing the
 * result in magicCode to the caller.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.melnoro.util.MD5;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class HwAscribeUploadRequest extends BaseRequest {
    @SerializedName("appId")
    public String appId;
    @SerializedName("clientId")
    public String clientId;
    @SerializedName("magicCode")
    public String magicCode;
    @SerializedName("callBack")
    public String callBack;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("deviceIdType")
    public String deviceIdType;
    @SerializedName("actionTime")
    public long actionTime;
    @SerializedName("actionType")
    public String actionType;
    @SerializedName("installedTime")
    public String installedTime;
    @SerializedName("actionParam")
    public List<Map<String, Object>> actionParam;
    @SerializedName("extras")
    public Map<String, Object> extras;


    /**
     * Joins actionTime, actionType, callBack, deviceId and deviceIdType as key=value pairs in this
     * order, appends a salt literal and deviceIdType again, and hashes that with MD5.getStringMd5.
     * Null fields render as "null", and any reordering changes the result.
     */
    public String genMagicCode() {
        String source = "actionTime=" + actionTime
                + "&actionType=" + actionType
                + "&callBack=" + callBack
                + "&deviceId=" + deviceId
                + "&deviceIdType=" + deviceIdType
                + "&salt=" + "YOUR_SALT_HERE" + deviceIdType;
        return MD5.getStringMd5(source);
    }
}
